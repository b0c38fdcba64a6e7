/*
 * Shows the setup wizard by collecting the view model's state and choosing one screen from
 * state.screen. Each child screen gets view model calls as callbacks, and the permission and
 * settings launchers are registered first so the view model can start them and react to their
 * results. Back presses open a confirmation dialog rather than leaving directly. A few helper
 * functions try intents in turn and report whether any of them started.
 */
@file:JvmName("SetupScreenKt")

package app.setup

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import android.provider.Settings
import app.setup.accessibility.AccessibilityPermissionScreen
import app.setup.steps.OverlayPermissionScreen
import app.setup.steps.StepDetailScreen
import app.setup.ui.SetupHubComposables

@Composable
fun SetupWizardScreen(
    viewModel: SetupViewModel,
    onFinish: () -> Unit,
    exitWizard: () -> Unit,
) {
    // Every new state value recomposes the screen and can switch which branch below is drawn.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    var showExitDialog by remember { mutableStateOf(false) }

    // Remembered so the same lambda is reused across recompositions; it only raises the dialog
    // flag.
    val handleBack = remember { { showExitDialog = true } }
    // Unlike the dialog path, this exits straight away; it is rebuilt when viewModel or exitWizard
    // changes.
    val exitConfirm = remember(viewModel, exitWizard) {
        {
            exitWizard()
        }
    }

    // Back presses are intercepted here and open the confirmation dialog
    BackHandler(true, handleBack)

    // Exit wizard confirmation dialog
    if (showExitDialog) {
        val confirmExit = remember(exitWizard) {
            {
                // The flag is cleared before exiting, so the dialog is not left showing if the
                // screen stays composed.
                showExitDialog = false
                exitWizard()
            }
        }
        val dismissExitDialog = remember { { showExitDialog = false } }
        ConfirmDialog(
            confirmExit,
            dismissExitDialog,
        )
    }

    // Activity result launchers used by the step screens
    val actionMockPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.advance()
    }
    val actionImeSettings = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.advanceOrComplete()
    }
    val actionNotificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.checkPendingStep()
    }
    val actionLocationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.showSteps()
    }
    val actionGuardianPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.markNotDoneYet()
    }
    val actionNativeDebugPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.finish()
    }


    when (state.screen) {
        WizardStep.Welcome -> {
            WelcomePage(
                state.steps,
                { viewModel.start() },
                handleBack,
                exitConfirm,
            )
        }

        WizardStep.Step -> {
            // An index past the end gives null and the composable returns early, drawing nothing;
            // with 3 steps, index 3 shows no step screen.
            val step = state.steps.getOrNull(state.currentStepIndex) ?: return

            // The view model gets the location, notification, mock picker and IME launchers, so
            // any of them may be started for this step.
            val requestStep = {
                viewModel.requestStep(
                    step,
                    context,
                    actionLocationPermission,
                    actionNotificationPermission,
                    actionMockPicker,
                    actionImeSettings,
                )
            }
            StepDetailScreen(
                step,
                state.currentStepIndex + 1,
                state.steps.size,
                state.hubMode,
                requestStep,
                { viewModel.advance() },
                if (state.fromHub) {
                    { viewModel.returnToHub() }
                } else {
                    { viewModel.nextStep() }
                },
                handleBack,
                state.fromHub,
                exitConfirm,
                state.attemptedSteps,
                state.verificationError,
            )
        }

        WizardStep.OverlayDenial -> {
            val stepNumber = state.currentStepIndex + 1
            val totalSteps = state.steps.size
            // This screen can start the guardian and notification permission requests, whose
            // results call markNotDoneYet and checkPendingStep.
            OverlayPermissionScreen(
                stepNumber,
                totalSteps,
                state.hubMode,
                { viewModel.requestGuardianPermission(context, actionGuardianPermission) },
                { viewModel.requestNotificationPermission(context, actionNotificationPermission) },
                if (state.fromHub) {
                    { viewModel.returnToHub() }
                } else {
                    { viewModel.nextStep() }
                },
                handleBack,
                exitConfirm,
                state.verificationError,
            )
        }

        WizardStep.LocationDenied -> {
            val stepNumber = state.currentStepIndex + 1
            val totalSteps = state.steps.size
            // This screen's only request is the native debug permission, whose result calls
            // finish.
            AccessibilityPermissionScreen(
                stepNumber,
                totalSteps,
                state.hubMode,
                { viewModel.requestNativeDebugPermission(context, actionNativeDebugPermission) },
                if (state.fromHub) {
                    { viewModel.returnToHub() }
                } else {
                    { viewModel.nextStep() }
                },
                handleBack,
                exitConfirm,
                state.verificationError,
            )
        }

        WizardStep.Complete -> {
            // Each required step is checked with isStepDone at composition, and the map keeps
            // requiredSteps' order, which the LinkedHashMap copy preserves for display.
            val grantedSteps = SetupViewModel.requiredSteps.associateWith { viewModel.isStepDone(it) }
            SetupHubComposables.SetupCompleteScreen(
                LinkedHashMap<Any, Boolean>(grantedSteps),
                !state.fromHub,
                { step: Any -> viewModel.onRequestPermission(step as SetupStep) },
                onFinish,
                state.skippedSteps.mapTo(HashSet<Any>()) { SetupStep.valueOf(it) },
                state.unlockMoreHubImpressionTracked,
                { viewModel.onConfigureFromHub() },
            )
        }
    }
}

/**
 * Settings action names, device info first and the settings home second.
 */
val settingsActions = listOf(
    "android.settings.DEVICE_INFO_SETTINGS",
    "android.settings.SETTINGS",
)

/**
 * Returns true once launch returns; only ActivityNotFoundException gives false, and any other
 * exception still propagates.
 */
fun tryLaunchIntent(intent: Intent, launch: (Intent) -> Unit): Boolean = try {
    launch(intent); true
} catch (e: ActivityNotFoundException) {
    false
}

/**
 * any stops at the first success, so a later intent is tried only when every earlier one had no
 * activity; if developer options are missing, the settings home is opened.
 */
fun anyIntentLaunched(intents: List<Intent>, launch: (Intent) -> Unit): Boolean =
    intents.any { tryLaunchIntent(it, launch) }

/**
 * Where the mock location app is chosen: developer options, then the settings home as fallback.
 */
fun developerSettingsIntents(): List<Intent> = listOf(
    Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS),
    Intent(Settings.ACTION_SETTINGS),
)
