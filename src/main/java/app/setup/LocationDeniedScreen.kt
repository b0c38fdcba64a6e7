/*
 * Lays out the column content of the setup page for a denied location permission: close bar, step
 * progress, icon, a coloured notice, manual-grant instructions, an optional error line and the
 * settings and skip actions. Colours for the icon and notice come from the WizardColors passed as
 * state, each converted with wizardColor. The class only arranges content and forwards clicks:
 * onBack and onNext go to CloseBar, onOpenSettings to the primary button and onSkip to the link,
 * while showError is decided by the caller.
 */
package app.setup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmetor.gpsjoystick.R

/**
 * Setup page shown when the location permission was denied: explains how to
 * grant it manually and offers to open the app settings or skip the step.
 */
class LocationDeniedScreen(
    val onBack: Function0<Unit>,
    val onNext: Function0<Unit>,
    val titleRes: Int,
    val bodyRes: Int,
    val state: WizardColors,
    val showError: Boolean,
    val onOpenSettings: Function0<Unit>,
    val onSkip: Function0<Unit>,
) {
    /**
     * Runs inside the given ColumnScope so that weight and align resolve, which means it must be
     * called from within a Column's content.
     */
    @Composable
    fun Content(scope: ColumnScope) = with(scope) {
        // The third argument is true here, while WelcomeScreen passes false to the same CloseBar.
        CloseBar(onBack, Modifier, true, onNext)
        Spacer(Modifier.height(4.dp))
        StepProgress(titleRes, bodyRes)
        // The 24dp gap separates the larger sections and is reused before the notice and above the
        // settings button.
        val sectionGap = 24.dp
        Spacer(Modifier.height(sectionGap))
        // Centered box holding the location icon.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            IconBadge(painterResource(R.drawable.ic_wizard_location), wizardColor(state.illustrationGreen))
        }
        Spacer(Modifier.height(sectionGap))
        // The four colour arguments are the locationDenied background, border, title and text
        // fields of state, in that order.
        StepBadge(
            "\uD83D\uDD0D",
            stringResource(R.string.setup_location_denied_title),
            stringResource(R.string.setup_location_denied_text),
            wizardColor(state.locationDeniedBg),
            wizardColor(state.locationDeniedBorder),
            wizardColor(state.locationDeniedTitle),
            wizardColor(state.locationDeniedText),
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.setup_location_denied_manual_title),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
        )
        val smallGap = 12.dp
        Spacer(Modifier.height(smallGap))
        Text(
            text = stringResource(R.string.setup_location_denied_instructions),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(smallGap))
        // The three step strings are built in fixed order and handed to InstructionList as one
        // list.
        val items = listOf(
            stringResource(R.string.setup_location_denied_step_1),
            stringResource(R.string.setup_location_denied_step_2),
            stringResource(R.string.setup_location_denied_step_3),
        )
        InstructionList(items)
        // This weighted spacer takes the Column's leftover height, pushing the error line and the
        // buttons toward the bottom.
        Spacer(Modifier.weight(1f))
        // The error line appears only when showError is true. Its text reports that opening the
        // settings failed.
        if (showError) {
            Spacer(Modifier.height(smallGap))
            Text(
                text = stringResource(R.string.setup_settings_open_failed),
                color = MaterialTheme.colorScheme.error,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
        Spacer(Modifier.height(sectionGap))
        PrimaryButton(stringResource(R.string.setup_open_app_settings), onOpenSettings)
        Spacer(Modifier.height(8.dp))
        // The skip link is centred instead of filling the width.
        TextLinkButton(stringResource(R.string.setup_skip_step), onSkip, Modifier.align(Alignment.CenterHorizontally))
    }
}
