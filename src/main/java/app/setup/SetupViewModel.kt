package app.setup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.ads2.AnalyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the wizard state and decides which step comes next. Steps are tracked by enum name in
 * completedSteps and skippedSteps.
 */
class SetupViewModel(
    val checker: EnvironmentChecks,
    val analytics: AnalyticsLogger?
) : ViewModel() {

    /** True once completion has been logged; prevents logging it twice. */
    private var finished = false

    @JvmField
    internal val _state = MutableStateFlow(WizardState())
    val state: StateFlow<WizardState> = _state.asStateFlow()

    /**
     * Skip steps already satisfied; returns the first remaining index that
     * needs user action (or the number of steps if all complete).
     */
    fun skipCompletedSteps(
        steps: List<SetupStep>,
        startIndex: Int,
        completedSteps: MutableSet<String>
    ): Int {
        // Adds the names of satisfied steps to completedSteps in place, so callers pass a copy
        // rather than the set held in the current state. Example: five steps, startIndex 2, steps
        // 2 and 3 done and step 4 not: it returns 4 and adds two names. A startIndex at or past
        // the end is returned unchanged.
        var i = startIndex
        while (i < steps.size && isStepDone(steps[i])) {
            completedSteps.add(steps[i].name)
            i++
        }
        return i
    }

    fun isStepDone(step: SetupStep): Boolean {
        return when (step) {
            SetupStep.NOTIFICATION_PERMISSION -> {
                // Below Android 13 notifications need no runtime grant, so this step always counts
                // as done there.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ContextCompat.checkSelfPermission(
                        checker.context, Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
            }
            SetupStep.LOCATION_PERMISSION -> {
                ContextCompat.checkSelfPermission(
                    checker.context, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            }
            SetupStep.OVERLAY_PERMISSION -> checker.canDrawOverlays()
            SetupStep.DEVELOPER_OPTIONS -> {
                // A failed settings read counts as "not enabled", so the step stays pending
                // instead of crashing. A missing setting reads as 0.
                try {
                    Settings.Global.getInt(
                        checker.context.contentResolver,
                        Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
                    ) == 1
                } catch (_: Exception) { false }
            }
            SetupStep.MOCK_LOCATION -> checker.isMockLocationEnabled()
        }
    }

    fun advance() {
        _state.update { current ->
            val next = current.currentStepIndex + 1
            // The step being left is recorded as skipped, not completed. Later steps that are
            // already satisfied are still marked completed.
            val skipped = current.skippedSteps.toMutableSet()
            // Record step user is skipping as intentionally skipped.
            if (current.currentStepIndex < current.steps.size) {
                skipped.add(current.steps[current.currentStepIndex].name)
            }
            val completedSteps = current.completedSteps.toMutableSet()
            val resolvedIndex = skipCompletedSteps(current.steps, next, completedSteps)
            if (resolvedIndex >= current.steps.size) {
                current.copy(screen = WizardStep.Complete, completedSteps = completedSteps, skippedSteps = skipped, verificationError = false)
            } else {
                current.copy(currentStepIndex = resolvedIndex, screen = WizardStep.Step, completedSteps = completedSteps, skippedSteps = skipped, verificationError = false)
            }
        }
        // Log completion once, outside hub mode.
        val s = _state.value
        // The finished flag is per instance, so both advance paths share one completion event. A
        // new ViewModel would log again.
        if (s.screen == WizardStep.Complete && !s.hubMode && !finished) {
            finished = true
            if (analytics != null) {
                analytics.analytics.logEvent(null, "setup_wizard_completed")
            }
        }
    }

    /**
     * Mark the current step done and move to the next step that is not yet
     * satisfied, or to Complete when none is left.
     * In hub mode with a step being fixed, return to Complete instead.
     */
    fun advanceOrComplete() {
        _state.update { current ->
            // Hub mode: return to Complete instead of advancing.
            if (current.hubMode) {
                // Hub mode with no step being fixed falls through to the normal advance below.
                if (current.hubFixingStep != null) {
                    return@update current.copy(
                        hubFixingStep = null,
                        screen = WizardStep.Complete,
                        verificationError = false
                    )
                }
            }

            val completedSteps = current.completedSteps.toMutableSet()
            // Mark current step as completed
            if (current.currentStepIndex < current.steps.size) {
                completedSteps.add(current.steps[current.currentStepIndex].name)
            }

            // Try to skip past any already-satisfied steps
            val resolvedIndex = skipCompletedSteps(
                current.steps, current.currentStepIndex + 1, completedSteps
            )

            if (resolvedIndex >= current.steps.size) {
                // All steps done; show complete
                current.copy(completedSteps = completedSteps, screen = WizardStep.Complete, verificationError = false)
            } else {
                current.copy(completedSteps = completedSteps, currentStepIndex = resolvedIndex, screen = WizardStep.Step, verificationError = false)
            }
        }
        // Log completion once, outside hub mode.
        val s = _state.value
        if (s.screen == WizardStep.Complete && !s.hubMode && !finished) {
            finished = true
            if (analytics != null) {
                analytics.analytics.logEvent(null, "setup_wizard_completed")
            }
        }
    }

    /** Resume wizard by checking if pending step is now done. If all steps done, show Complete. */
    fun checkPendingStep() {
        _state.update { current ->
            // Hub mode: re-verify only the step being fixed. If it is now
            // done, clear it and return to Complete.
            if (current.hubMode) {
                val fixing = current.hubFixingStep
                // In hub mode the main step index is never moved here. Nothing changes unless the
                // fixed step now checks as done.
                return@update if (fixing != null && isStepDone(fixing)) {
                    current.copy(hubFixingStep = null, screen = WizardStep.Complete, verificationError = false)
                } else {
                    current
                }
            }
            val completedSteps = current.completedSteps.toMutableSet()
            // Scanning starts at the current index, not the next one, because the current step is
            // the one being rechecked.
            val resolvedIndex = skipCompletedSteps(
                current.steps, current.currentStepIndex, completedSteps
            )
            if (resolvedIndex >= current.steps.size) {
                // Every satisfied step is recorded in completedSteps.
                current.copy(screen = WizardStep.Complete, completedSteps = completedSteps)
            } else if (resolvedIndex != current.currentStepIndex) {
                // Main flow: jump to next undone step, preserving completedSteps.
                current.copy(currentStepIndex = resolvedIndex, completedSteps = completedSteps)
            } else {
                // No change
                current
            }
        }
    }

    fun showSteps() {
        _state.update { it.copy(screen = WizardStep.Step) }
    }

    fun finish() {
        // Clearing hubFixingStep keeps a later advance from taking the hub return path.
        _state.update { it.copy(screen = WizardStep.Complete, verificationError = false, hubFixingStep = null) }
    }

    /** Show the "not done yet" hint on the current step. */
    fun markNotDoneYet() {
        _state.update { it.copy(verificationError = true) }
    }

    /** Leaves the welcome page for the first step. */
    fun start() {
        _state.update { it.copy(screen = WizardStep.Step, currentStepIndex = 0, verificationError = false) }
    }

    /** Moves on when the current step checks as done, otherwise shows the "not done yet" hint. */
    fun nextStep() {
        val current = _state.value
        val step = current.steps.getOrNull(current.currentStepIndex) ?: return
        if (isStepDone(step)) advanceOrComplete() else markNotDoneYet()
    }

    /** Opens one step from the hub; finishing or leaving it returns to the hub. */
    fun onRequestPermission(step: SetupStep) {
        _state.update {
            it.copy(
                screen = WizardStep.Step,
                steps = requiredSteps,
                currentStepIndex = requiredSteps.indexOf(step),
                hubMode = true,
                fromHub = true,
                hubFixingStep = step,
                verificationError = false,
            )
        }
    }

    fun returnToHub() {
        _state.update { it.copy(screen = WizardStep.Complete, hubFixingStep = null, verificationError = false) }
    }

    fun onConfigureFromHub() {
        _state.update { it.copy(unlockMoreHubImpressionTracked = true) }
    }

    /** Starts the system request of [step]; its result comes back through the launcher callbacks. */
    fun requestStep(
        step: SetupStep,
        context: Context,
        locationLauncher: ActivityResultLauncher<String>,
        notificationLauncher: ActivityResultLauncher<String>,
        settingsLauncher: ActivityResultLauncher<Intent>,
        overlayLauncher: ActivityResultLauncher<Intent>,
    ) {
        _state.update { it.copy(attemptedSteps = it.attemptedSteps + step.name) }
        PermissionRequestAction(
            this, step, settingsLauncher, context, overlayLauncher, locationLauncher, notificationLauncher,
        ).invoke()
    }

    /** Opens this app's page in the system settings; a failed start shows the "not done yet" hint. */
    fun requestGuardianPermission(context: Context, launcher: ActivityResultLauncher<String>) {
        openAppSettings(context)
    }

    fun requestNotificationPermission(context: Context, launcher: ActivityResultLauncher<String>) {
        if (isStepDone(SetupStep.NOTIFICATION_PERMISSION)) {
            checkPendingStep()
        } else {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    fun requestNativeDebugPermission(context: Context, launcher: ActivityResultLauncher<String>) {
        openAppSettings(context)
    }

    private fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        if (!tryLaunchIntent(intent) { context.startActivity(it) }) {
            markNotDoneYet()
        }
    }

    companion object {
        /** Order in which the setup steps are shown. */
        val requiredSteps: List<SetupStep> = listOf(
            SetupStep.NOTIFICATION_PERMISSION,
            SetupStep.LOCATION_PERMISSION,
            SetupStep.OVERLAY_PERMISSION,
            SetupStep.DEVELOPER_OPTIONS,
            SetupStep.MOCK_LOCATION
        )
    }
}
