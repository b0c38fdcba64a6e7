/*
 * Decides which setup steps the wizard still needs and writes that into the view model state. It
 * is a suspend (CoroutineScope) -> Unit so it can serve as a LaunchedEffect block, and it works
 * inside viewModel.run to reach _state, analytics and checker. In one mode it sets Complete with
 * requiredSteps. Otherwise it checks each permission and setting in turn and shows Welcome with
 * the missing ones.
 */
package app.setup

import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class WizardPermissionsCheck(private val completeOnly: Boolean, private val viewModel: SetupViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.run {
            // In completeOnly mode the wizard jumps straight to Complete with the full
            // requiredSteps list. It runs no permission checks and logs no start event.
            if (completeOnly) {
                _state.update { current ->
                    current.copy(
                        screen = WizardStep.Complete,
                        steps = SetupViewModel.requiredSteps
                    )
                }
                return@run
            }

            analytics?.run { analytics.logEvent(null, "setup_wizard_started") }

            val context = checker.context
            // Steps are added in a fixed order: notification, location, overlay, developer
            // options, mock location. For example, with only overlay and mock location missing,
            // steps becomes [OVERLAY_PERMISSION, MOCK_LOCATION] and the screen is Welcome.
            val missingSteps = mutableListOf<SetupStep>()
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices count
            // it as granted; 0 is PERMISSION_GRANTED.
            val notificationsGranted = Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0
            if (!notificationsGranted) missingSteps.add(SetupStep.NOTIFICATION_PERMISSION)
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                missingSteps.add(SetupStep.LOCATION_PERMISSION)
            }
            if (!checker.canDrawOverlays()) missingSteps.add(SetupStep.OVERLAY_PERMISSION)
            // A failed settings lookup counts as developer options being off.
            val developerOptionsEnabled = try {
                // A missing setting reads as the default 0, so it is treated as off.
                Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0) == 1
            } catch (e: Exception) {
                false
            }
            if (!developerOptionsEnabled) missingSteps.add(SetupStep.DEVELOPER_OPTIONS)
            if (!checker.isMockLocationEnabled()) missingSteps.add(SetupStep.MOCK_LOCATION)

            // When nothing is missing, the screen is Complete and steps is an empty list.
            _state.update { current ->
                current.copy(
                    screen = if (missingSteps.isEmpty()) WizardStep.Complete else WizardStep.Welcome,
                    steps = missingSteps
                )
            }
        }
    }
}
