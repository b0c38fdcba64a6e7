/*
 * Lists each required step in requiredSteps order as a checklist row, whose done, skipped and
 * status text come from grantedSteps and skippedNames. Only rows that are not done get a tap
 * action, which calls onRequestPermission with that step.
 */
package app.setup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.setup.ui.SetupHubComposables
import com.ralmetor.gpsjoystick.R

/**
 * Content for the setup steps - renders a simple status list.
 */
class SetupStepsContent(
    val grantedSteps: Map<SetupStep, Boolean>,
    val skippedNames: Set<String>,
    val onRequestPermission: (SetupStep) -> Unit,
) {

    @Composable
    fun Content() {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // One status row per required step
            val requiredSteps = SetupViewModel.requiredSteps
            requiredSteps.forEach { step ->
                val done = grantedSteps[step] ?: false
                // A done step is never shown as skipped, even if its name is in skippedNames.
                val skipped = if (!done) skippedNames.contains(step.name) else false
                val stepTitle = stringResource(step.titleRes)

                val isOptional = step == SetupStep.NOTIFICATION_PERMISSION || step == SetupStep.LOCATION_PERMISSION || step == SetupStep.OVERLAY_PERMISSION
                // The first matching case wins: an undone, unskipped NOTIFICATION_PERMISSION shows
                // not granted, while an undone MOCK_LOCATION shows not set.
                val statusText = when {
                    skipped -> stringResource(R.string.setup_complete_step_skipped)
                    done && isOptional -> stringResource(R.string.setup_hub_granted)
                    done -> stringResource(R.string.setup_hub_enabled)
                    isOptional -> stringResource(R.string.setup_hub_not_granted)
                    step == SetupStep.MOCK_LOCATION -> stringResource(R.string.setup_hub_not_set)
                    else -> stringResource(R.string.setup_hub_not_enabled)
                }

                SetupHubComposables.ChecklistItem(
                    stepTitle,
                    done,
                    statusText,
                    if (!done) {
                        { onRequestPermission(step) }
                    } else null,
                    skipped,
                )
                SetupHubComposables.Gap(Modifier.height(8.dp))
            }
        }
    }
}
