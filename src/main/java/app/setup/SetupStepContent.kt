/*
 * Renders one setup-wizard step inside a column: a close bar and progress row, the step's icon, a
 * heading from descriptionRes, a title from titleRes, body text and a numbered list of
 * instructions, then step-specific cards, an optional "not done yet" hint and the action buttons.
 * Every callback is handed straight to a control, so any state change happens in the caller. The
 * Developer Options texts also depend on Build.MANUFACTURER, which is matched in two separate
 * ways. The weighted spacer near the end needs the ColumnScope receiver, and it keeps the buttons
 * at the bottom.
 */
package app.setup

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ralmetor.gpsjoystick.R

@Composable
internal fun ColumnScope.SetupStepContent(
    step: SetupStep,
    onClose: () -> Unit,
    showBack: Boolean,
    stepNumber: Int,
    totalSteps: Int,
    onNext: () -> Unit,
    onPrimaryAction: () -> Unit,
    onAction: () -> Unit,
    onSkip: () -> Unit,
    showNotDone: Boolean,
    colors: WizardColors,
    iconColor: Color,
    actionSteps: Set<String>,
) {
    // The trailing control of the close bar calls onNext, and it is marked primary only when
    // showBack is false.
    CloseBar(onClose, showTrailing = true, onTrailingClick = onNext, trailingPrimary = !showBack)
    Spacer(Modifier.height(4.dp))
    StepProgress(stepNumber, totalSteps)
    Spacer(Modifier.height(24.dp))
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        IconBadge(icon = painterResource(step.iconRes), color = iconColor)
    }
    Spacer(Modifier.height(24.dp))
    // The description resource is shown as a section heading above the bold title. The order is
    // descriptionRes first, then titleRes.
    ExplanationSection(title = stringResource(step.descriptionRes))
    Spacer(Modifier.height(16.dp))
    Text(text = stringResource(step.titleRes), color = MaterialTheme.colorScheme.onBackground, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(10.dp))
    // This when has no else branch, and neither does the one for instructionsText. A new SetupStep
    // value will not compile until both of them get a branch.
    val instructions = when (step) {
        SetupStep.NOTIFICATION_PERMISSION -> listOf(
            stringResource(R.string.setup_step_notification_instruction_1),
            stringResource(R.string.setup_step_notification_instruction_2)
        )
        SetupStep.LOCATION_PERMISSION -> listOf(
            stringResource(R.string.setup_step_location_instruction_1),
            stringResource(R.string.setup_step_location_instruction_2)
        )
        SetupStep.OVERLAY_PERMISSION -> listOf(
            stringResource(R.string.setup_step_overlay_instruction_1),
            stringResource(R.string.setup_step_overlay_instruction_2),
            stringResource(R.string.setup_step_overlay_instruction_3),
            stringResource(R.string.setup_step_overlay_instruction_4)
        )
        // Developer options instructions depend on the device vendor.
        SetupStep.DEVELOPER_OPTIONS -> {
            // The lines for this step are read with Context.getString rather than stringResource.
            // Unlike the body text below, nothing here reads LocalConfiguration first.
            val ctx = LocalContext.current
            // The name is lowercased and matched by substring, and the first matching branch wins.
            // For example, "HONOR" becomes "honor" and maps to HUAWEI, and "Redmi" maps to XIAOMI.
            val manufacturer = Build.MANUFACTURER.lowercase()
            val vendor = when {
                manufacturer.contains("samsung") || manufacturer.contains("vivo") -> DeviceVendor.SAMSUNG_VIVO
                manufacturer.contains("oneplus") || manufacturer.contains("oppo") || manufacturer.contains("realme") -> DeviceVendor.ONEPLUS_OPPO
                manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco") -> DeviceVendor.XIAOMI
                manufacturer.contains("huawei") || manufacturer.contains("honor") -> DeviceVendor.HUAWEI
                manufacturer.contains("google") -> DeviceVendor.PIXEL
                else -> DeviceVendor.GENERIC
            }
            // The vendors differ in their lists. Samsung/Vivo inserts the software-info line and
            // shows five items. OnePlus/Oppo starts from the about-device line. Xiaomi shows three
            // items, including the MIUI line.
            when (vendor) {
                DeviceVendor.SAMSUNG_VIVO -> listOf(
                    ctx.getString(R.string.setup_step_dev_options_instruction_1),
                    ctx.getString(R.string.setup_step_dev_options_instruction_sw_info),
                    ctx.getString(R.string.setup_step_dev_options_instruction_2),
                    ctx.getString(R.string.setup_step_dev_options_instruction_3),
                    ctx.getString(R.string.setup_step_dev_options_instruction_4)
                )
                DeviceVendor.ONEPLUS_OPPO ->
                    listOf(
                        ctx.getString(R.string.setup_step_dev_options_instruction_1_about_device),
                        ctx.getString(R.string.setup_step_dev_options_instruction_2),
                        ctx.getString(R.string.setup_step_dev_options_instruction_3),
                        ctx.getString(R.string.setup_step_dev_options_instruction_4)
                    )
                DeviceVendor.XIAOMI -> listOf(
                    ctx.getString(R.string.setup_step_dev_options_instruction_1),
                    ctx.getString(R.string.setup_step_dev_options_instruction_miui),
                    ctx.getString(R.string.setup_step_dev_options_instruction_4)
                )
                // Huawei and Pixel get the same four lines as GENERIC. For them, detection only
                // changes the vendor name in the body text.
                DeviceVendor.HUAWEI, DeviceVendor.PIXEL, DeviceVendor.GENERIC -> listOf(
                    ctx.getString(R.string.setup_step_dev_options_instruction_1),
                    ctx.getString(R.string.setup_step_dev_options_instruction_2),
                    ctx.getString(R.string.setup_step_dev_options_instruction_3),
                    ctx.getString(R.string.setup_step_dev_options_instruction_4)
                )
            }
        }
        SetupStep.MOCK_LOCATION -> listOf(
            stringResource(R.string.setup_step_mock_location_instruction_1),
            stringResource(R.string.setup_step_mock_location_instruction_2),
            stringResource(R.string.setup_step_mock_location_instruction_3)
        )
    }
    val instructionsText = when (step) {
        SetupStep.NOTIFICATION_PERMISSION -> stringResource(R.string.setup_step_notification_instructions)
        SetupStep.LOCATION_PERMISSION -> stringResource(R.string.setup_step_location_instructions)
        SetupStep.OVERLAY_PERMISSION -> stringResource(R.string.setup_step_overlay_instructions)
        // Developer options body names the vendor when it is recognised.
        SetupStep.DEVELOPER_OPTIONS -> {
            // This second mapping is finer than DeviceVendor: OnePlus, OPPO and Vivo get separate
            // names, and "realme" is shown as "OPPO". When a manufacturer is added, both mappings
            // have to be kept in step.
            val manufacturer = Build.MANUFACTURER.lowercase()
            val vendorName = when {
                manufacturer.contains("samsung") -> "Samsung"
                manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco") -> "Xiaomi"
                manufacturer.contains("oneplus") -> "OnePlus"
                manufacturer.contains("oppo") || manufacturer.contains("realme") -> "OPPO"
                manufacturer.contains("vivo") -> "Vivo"
                manufacturer.contains("huawei") -> "Huawei"
                manufacturer.contains("honor") -> "Honor"
                manufacturer.contains("google") -> "Google"
                else -> null
            }
            // An unrecognised manufacturer falls back to the generic body text, which has no
            // vendor placeholder.
            if (vendorName != null) {
                // Reading the configuration recomposes the text on configuration changes.
                LocalConfiguration.current
                // vendorName fills the format argument of the device-specific string, for example
                // "Samsung".
                LocalContext.current.resources.getString(R.string.setup_step_dev_options_instructions_device, vendorName)
            } else {
                stringResource(R.string.setup_step_dev_options_instructions)
            }
        }
        SetupStep.MOCK_LOCATION -> stringResource(R.string.setup_step_mock_location_instructions)
    }
    Text(text = instructionsText, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp, lineHeight = 23.sp)
    Spacer(Modifier.height(16.dp))
    // The numbered instructions come after the body text, whatever the step.
    InstructionList(items = instructions)
    // Developer options tip card
    if (step == SetupStep.DEVELOPER_OPTIONS) {
        // Only Developer Options and Mock Location get a tip card, and each uses its own callout
        // string.
        Spacer(Modifier.height(16.dp))
        val body = stringResource(R.string.setup_dev_options_callout_tip)
        TipCard(text = body, modifier = Modifier)
    }
    // Mock location tip card
    if (step == SetupStep.MOCK_LOCATION) {
        Spacer(Modifier.height(16.dp))
        val body = stringResource(R.string.setup_step_mock_location_callout)
        TipCard(text = body, modifier = Modifier)
    }
    // Privacy note — only for location permission step
    if (step == SetupStep.LOCATION_PERMISSION) {
        Spacer(Modifier.height(16.dp))
        val privacyText = stringResource(R.string.setup_step_location_privacy)
        // The privacy resource is parsed as HTML, so markup inside the string resource styles the
        // card text. The card's colours come from the privacy fields of the WizardColors passed
        // in.
        StyledTextCard(
            text = AnnotatedString.fromHtml(privacyText),
            modifier = Modifier,
            prefixIcon = "\uD83D\uDD12", // Lock emoji
            backgroundColor = wizardColor(colors.privacyBg),
            borderColor = wizardColor(colors.privacyBorder),
            textColor = wizardColor(colors.privacyText),
            contentAlignment = Alignment.Top
        )
    }
    // showNotDone adds the error-coloured hint above the buttons. The caller sets it when it finds
    // the step still unsatisfied.
    if (showNotDone) {
        Spacer(Modifier.height(12.dp))
        Text(text = stringResource(R.string.setup_step_not_done_yet), color = MaterialTheme.colorScheme.error, fontSize = 13.sp, lineHeight = 18.sp)
    }
    // Push the buttons to the bottom of the column
    Spacer(Modifier.weight(1f))
    // The weighted spacer above takes the free space. This fixed gap still separates the content
    // from the buttons when the column has no room to spare.
    Spacer(Modifier.height(24.dp))
    // The primary button uses the step's actionRes label and fires onPrimaryAction for every step.
    PrimaryButton(label = stringResource(step.actionRes), onClick = onPrimaryAction)
    if (step.requiresManualSetup) {
        // actionSteps is matched by the enum name, so it must hold strings such as
        // "DEVELOPER_OPTIONS". The secondary button appears only when the step also requires
        // manual setup.
        val showSettings = step.name in actionSteps
        if (showSettings) {
            Spacer(Modifier.height(12.dp))
            SecondaryButton(label = stringResource(step.secondaryActionRes), onClick = onAction)
        }
    }
    Spacer(Modifier.height(8.dp))
    // Either label calls onSkip: "Back" when showBack is true, otherwise "Skip step". The caller
    // decides what that callback means in each case. align works here because of the ColumnScope
    // receiver.
    LabeledButton(
        label = stringResource(if (showBack) R.string.setup_hub_back else R.string.setup_skip_step),
        onClick = onSkip,
        modifier = Modifier.align(Alignment.CenterHorizontally)
    )
}
