/*
 * Lays out the overlay-denied step as a column of fixed parts with one switchable section. The
 * caller-owned selectedMode is the only state. The tab row reads it for the selected tab and the
 * indicator, each tab click writes its own index, and the when block below reads it again, so one
 * click recomposes both the indicator and the instruction steps. Badge colours come from
 * WizardColors through wizardColor, and the button callbacks are only forwarded to the buttons.
 */
package app.setup

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.setup.steps.FirstUnlockMethodSteps
import app.setup.steps.SecondUnlockMethodSteps
import com.ralmetor.gpsjoystick.R

/**
 * Content of the overlay-permission-denied step inside WizardScaffold. Renders the close bar,
 * the step progress, a warning badge, a tab row choosing which unlock instructions are shown,
 * an optional "settings could not be opened" message and the app-info / retry / skip actions.
 */
@Composable
fun ColumnScope.SetupWizardScaffold(
    onClose: () -> Unit,
    onBack: () -> Unit,
    iconRes: Int,
    @StringRes textRes: Int,
    c: WizardColors,
    showOpenFailed: Boolean,
    onOpenAppInfo: () -> Unit,
    onRetry: () -> Unit,
    onSkip: () -> Unit,
    selectedMode: MutableIntState,
) {
    CloseBar(onClose = onBack)
    Spacer(Modifier.height(4.dp))
    StepProgress(iconRes, textRes)
    Spacer(Modifier.height(24.dp))

    StepBadge(
        emoji = "\u26A0\uFE0F",
        title = stringResource(R.string.setup_overlay_denied_alert_title),
        subtitle = stringResource(R.string.setup_overlay_denied_alert_text),
        badgeBg = wizardColor(c.denialBg),
        badgeRing = wizardColor(c.denialBorder),
        titleColor = wizardColor(c.denialTitle),
        subtitleColor = wizardColor(c.denialText)
    )

    Spacer(Modifier.height(16.dp))

    Text(
        text = stringResource(R.string.setup_overlay_denied_unlock_title),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 19.sp,
        fontWeight = FontWeight.Bold
    )

    Spacer(Modifier.height(16.dp))

    // Tab row choosing which unlock instructions are shown below.
    TabRow(
        selectedTabIndex = selectedMode.intValue,
        containerColor = Color.Transparent,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                Modifier.tabIndicatorOffset(tabPositions[selectedMode.intValue])
            )
        }
    ) {
        // Tab indices follow the declaration order of CurrentCategory, so reordering its entries
        // changes which tab maps to which branch of the when below.
        CurrentCategory.entries.forEachIndexed { index, tab ->
            Tab(
                selected = selectedMode.intValue == index,
                onClick = { selectedMode.intValue = index },
                text = {
                    Text(
                        text = stringResource(tab.labelRes),
                        fontWeight = FontWeight.Bold
                    )
                },
                icon = { Text(text = tab.emoji, fontSize = 16.sp) }
            )
        }
    }
    Spacer(Modifier.height(16.dp))

    // Only indices 0 and 1 have instructions; any other selected index renders nothing in this
    // slot.
    when (selectedMode.intValue) {
        0 -> FirstUnlockMethodSteps(c)
        1 -> SecondUnlockMethodSteps(c)
    }

    // The weighted spacer takes the column's leftover height, which pushes the optional message
    // and the buttons to the bottom.
    Spacer(Modifier.weight(1f))

    // The 12dp gap sits inside the condition, so no extra space is added when the message is
    // hidden.
    if (showOpenFailed) {
        Spacer(Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.setup_settings_open_failed),
            color = MaterialTheme.colorScheme.error,
            fontSize = 13.sp,
            lineHeight = 18.sp
        )
    }

    Spacer(Modifier.height(24.dp))

    PrimaryButton(
        label = stringResource(R.string.setup_overlay_denied_open_app_info),
        onClick = onOpenAppInfo
    )

    Spacer(Modifier.height(12.dp))

    SecondaryButton(
        label = stringResource(R.string.setup_overlay_denied_retry),
        onClick = onRetry
    )

    Spacer(Modifier.height(8.dp))

    // align is available because the function extends ColumnScope, which also supplies weight
    // above.
    TextLinkButton(
        text = stringResource(R.string.setup_skip_step),
        onClick = onSkip,
        modifier = Modifier.align(Alignment.CenterHorizontally)
    )
}
