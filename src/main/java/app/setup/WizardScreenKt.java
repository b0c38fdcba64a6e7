/*
 * WizardScreen sets up the wizard's theme. It resolves dark mode and builds a color scheme and a
 * WizardColors set from color resources. It provides the WizardColors through the WizardTheme
 * composition local and composes the captured content inside that scope. It follows the Compose
 * restart-group protocol: it skips its body when its inputs are unchanged, and it registers a
 * ComposableDelegate so Compose can re-call it with the same darkTheme and content.
 */
package app.setup;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.ui.res.ColorResources_androidKt;

import app.tasks2.ProcessInfoCache;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import com.ralmetor.gpsjoystick.R;
import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class WizardScreenKt {
    /**
     * Static local, so readers outside any provider get WizardDefaults(0). As with any
     * staticCompositionLocalOf, providing a new value recomposes all content beneath the provider
     * rather than only its readers.
     */
    public static final ProvidableCompositionLocal WizardTheme = CompositionLocalKt.staticCompositionLocalOf(new WizardDefaults(0));

    public static final void WizardScreen(boolean darkTheme, ComposableLambda brush, Composer composer, int changed) {
        long contentColor;
        ColorScheme contentColor2;
        composer.startRestartGroup(-1517490127);
        // The body runs unless Compose may skip: changed | 2 masked with 19 equals 18 only when
        // bit 0 is clear and bit 4 is set. For example, 48 gives 50 & 19 = 18, which skips if
        // getSkipping is true, while 49 from the restart callback gives 51 & 19 = 19 and always
        // runs.
        if (((changed | 2) & 19) != 18 || !composer.getSkipping()) {
            composer.startDefaults();
            // When bit 0 is clear or the defaults are invalid, darkTheme is replaced by the system
            // dark-theme setting, whatever the caller passed. Otherwise the value already given is
            // kept, which is what happens on restart.
            if ((changed & 1) == 0 || composer.getDefaultsInvalid()) {
                darkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
            } else {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            long colorResource = ColorResources_androidKt.colorResource(R.color.on_primary, composer, 0);
            long colorResource2 = ColorResources_androidKt.colorResource(R.color.wizard_on_bg, composer, 0);
            // Separate replace groups with distinct keys let Compose tell the dark and light
            // branches apart when the theme flips; dark uses card_background and light uses
            // surface.
            if (darkTheme) {
                composer.startReplaceGroup(987552340);
                contentColor = ColorResources_androidKt.colorResource(R.color.card_background, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(987611612);
                contentColor = ColorResources_androidKt.colorResource(R.color.surface, composer, 0);
                composer.endReplaceGroup();
            }
            // Starts from the scheme that ProcessInfoCache returns for this theme and swaps in
            // resource colors at some positions. These are primary_light, accent, on_primary
            // twice, wizard_bg, wizard_on_bg twice, the themed contentColor,
            // wizard_surface_variant and red. All other positions are copied through.
            ColorScheme resolveContentColor = ProcessInfoCache.resolveContentColor(darkTheme, composer);
            contentColor2 = new ColorScheme(resolveContentColor.a, resolveContentColor.b, ColorResources_androidKt.colorResource(R.color.primary_light, composer, 0), resolveContentColor.d, resolveContentColor.e, ColorResources_androidKt.colorResource(R.color.accent, composer, 0), colorResource, resolveContentColor.h, resolveContentColor.i, resolveContentColor.j, resolveContentColor.k, resolveContentColor.l, resolveContentColor.m, ColorResources_androidKt.colorResource(R.color.wizard_bg, composer, 0), colorResource2, contentColor, colorResource2, ColorResources_androidKt.colorResource(R.color.wizard_surface_variant, composer, 0), resolveContentColor.s, resolveContentColor.t, resolveContentColor.u, resolveContentColor.v, ColorResources_androidKt.colorResource(R.color.red, composer, 0), colorResource, resolveContentColor.y, resolveContentColor.z, resolveContentColor.A, resolveContentColor.B, resolveContentColor.C, resolveContentColor.D, resolveContentColor.E, resolveContentColor.F, resolveContentColor.G, resolveContentColor.H, resolveContentColor.I, resolveContentColor.J);
            // Thirty resource colors in constructor order; none of them is chosen by the darkTheme
            // branch.
            WizardColors wizardColors = new WizardColors(ColorResources_androidKt.colorResource(R.color.wizard_success, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_warning, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_why_bg, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_why_label, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_why_text, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_callout_bg, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_callout_border, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_callout_text, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_denial_bg, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_denial_border, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_denial_title, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_denial_text, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_location_denied_bg, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_location_denied_border, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_location_denied_title, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_location_denied_text, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_adb_bg, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_adb_label, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_adb_command, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_adb_note, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_preview_step_bg, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_illustration_blue, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_illustration_green, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_illustration_orange, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_illustration_purple, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_illustration_teal, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_privacy_bg, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_privacy_border, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_privacy_text, composer, 0), ColorResources_androidKt.colorResource(R.color.wizard_progress_track, composer, 0));
            // Wraps SetupLambda variant 0, which holds the scheme and brush, as a remembered
            // composable lambda under a fixed key, and composes it with WizardTheme set to this
            // WizardColors.
            CompositionLocalKt.CompositionLocalProvider(WizardTheme.provides(wizardColors), ComposableLambdaKt.rememberComposableLambda(317838193, true, new SetupLambda(0, contentColor2, brush), composer, 0), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        // endRestartGroup returns null when Compose needs no restart scope here. Otherwise the
        // registered ComposableDelegate variant 0 re-calls WizardScreen with the darkTheme
        // resolved above.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableDelegate(darkTheme, brush, changed, 0));
        }
    }
}
