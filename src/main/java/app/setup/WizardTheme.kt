package app.setup

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ralmetor.gpsjoystick.R

/** The wizard palette of the enclosing [WizardTheme]. */
val LocalWizardColors = staticCompositionLocalOf<WizardColors> { error("No WizardColors provided") }

/** A [WizardColors] slot (a packed colour) as a Compose colour. */
internal fun wizardColor(packed: Long): Color = Color(packed.toULong())

private fun Color.packed(): Long = value.toLong()

/**
 * Wizard theme: selected slots of the Material colour scheme are replaced by wizard resources,
 * and [WizardColors] is provided to the content through [LocalWizardColors].
 */
@Composable
fun WizardTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val onPrimary = colorResource(R.color.on_primary)
    val onBackground = colorResource(R.color.wizard_on_bg)
    val base = if (darkTheme) darkColorScheme() else lightColorScheme()
    val colorScheme = base.copy(
        primaryContainer = colorResource(R.color.primary_light),
        secondary = colorResource(R.color.accent),
        onSecondary = onPrimary,
        background = colorResource(R.color.wizard_bg),
        onBackground = onBackground,
        surface = colorResource(if (darkTheme) R.color.card_background else R.color.surface),
        onSurface = onBackground,
        surfaceVariant = colorResource(R.color.wizard_surface_variant),
        error = colorResource(R.color.red),
        onError = onPrimary,
    )
    val wizardColors = WizardColors(
        colorResource(R.color.wizard_success).packed(),
        colorResource(R.color.wizard_warning).packed(),
        colorResource(R.color.wizard_why_bg).packed(),
        colorResource(R.color.wizard_why_label).packed(),
        colorResource(R.color.wizard_why_text).packed(),
        colorResource(R.color.wizard_callout_bg).packed(),
        colorResource(R.color.wizard_callout_border).packed(),
        colorResource(R.color.wizard_callout_text).packed(),
        colorResource(R.color.wizard_denial_bg).packed(),
        colorResource(R.color.wizard_denial_border).packed(),
        colorResource(R.color.wizard_denial_title).packed(),
        colorResource(R.color.wizard_denial_text).packed(),
        colorResource(R.color.wizard_location_denied_bg).packed(),
        colorResource(R.color.wizard_location_denied_border).packed(),
        colorResource(R.color.wizard_location_denied_title).packed(),
        colorResource(R.color.wizard_location_denied_text).packed(),
        colorResource(R.color.wizard_adb_bg).packed(),
        colorResource(R.color.wizard_adb_label).packed(),
        colorResource(R.color.wizard_adb_command).packed(),
        colorResource(R.color.wizard_adb_note).packed(),
        colorResource(R.color.wizard_preview_step_bg).packed(),
        colorResource(R.color.wizard_illustration_blue).packed(),
        colorResource(R.color.wizard_illustration_green).packed(),
        colorResource(R.color.wizard_illustration_orange).packed(),
        colorResource(R.color.wizard_illustration_purple).packed(),
        colorResource(R.color.wizard_illustration_teal).packed(),
        colorResource(R.color.wizard_privacy_bg).packed(),
        colorResource(R.color.wizard_privacy_border).packed(),
        colorResource(R.color.wizard_privacy_text).packed(),
        colorResource(R.color.wizard_progress_track).packed(),
    )
    CompositionLocalProvider(LocalWizardColors provides wizardColors) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
