package app.setup;

import app.tasks2.DistancePacker;
import app.tasks2.ProcessInfoCache;
import app.content.Brush;
import app.content.ComposableLambdas;
import com.ralmetor.gpsjoystick.R;
import app.colors.ContentColor;
import app.runtime.ComposeFlags;
import app.runtime.Composer;
import app.runtime.ScopeUpdateScope;
import app.runtime.ThemeLocal;

/**
 * Wizard theme: selected slots of the resolved content colors are replaced by wizard resources,
 * and WizardColors is provided to the content through WizardTheme.
 */
public abstract class WizardScreenKt {
    public static final ThemeLocal WizardTheme = new ThemeLocal(new WizardDefaults(0));

    public static final void WizardScreen(boolean darkTheme, Brush brush, Composer composer, int changed) {
        long contentColor;
        ContentColor contentColor2;
        // Group keys in this method must stay fixed, because the composer matches groups across
        // recompositions by them.
        composer.startRestartGroup(-1517490127);
        // The body runs unless the flags mark the arguments unchanged and the composer may skip. A
        // skipped call keeps its earlier output.
        if (((changed | 2) & 19) != 18 || !composer.isSkipping()) {
            composer.startDefaults();
            // When the low bit of changed is clear or the defaults are invalid, the passed
            // darkTheme is replaced by a value read through the composer. Otherwise the passed
            // value is kept.
            if ((changed & 1) == 0 || composer.getDefaultsInvalid()) {
                darkTheme = com.bumptech.glide.f_2.u(composer);
            } else {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            long colorResource = DistancePacker.colorResource(R.color.on_primary, composer);
            long colorResource2 = DistancePacker.colorResource(R.color.wizard_on_bg, composer);
            // Each branch sits in its own replace group with a distinct key, so switching theme
            // swaps the whole group instead of misaligning slots.
            if (darkTheme) {
                composer.startReplaceGroup(987552340);
                contentColor = DistancePacker.colorResource(R.color.card_background, composer);
                composer.endReplaceGroup(false);
            } else {
                composer.startReplaceGroup(987611612);
                contentColor = DistancePacker.colorResource(R.color.surface, composer);
                composer.endReplaceGroup(false);
            }
            ContentColor resolveContentColor = ProcessInfoCache.resolveContentColor(darkTheme, composer);
            // Positional constructor: slots filled from resources override the resolved palette
            // and every other slot is copied from it. colorResource and colorResource2 each fill
            // two slots.
            contentColor2 = new ContentColor(resolveContentColor.a, resolveContentColor.b, DistancePacker.colorResource(R.color.primary_light, composer), resolveContentColor.d, resolveContentColor.e, DistancePacker.colorResource(R.color.accent, composer), colorResource, resolveContentColor.h, resolveContentColor.i, resolveContentColor.j, resolveContentColor.k, resolveContentColor.l, resolveContentColor.m, DistancePacker.colorResource(R.color.wizard_bg, composer), colorResource2, contentColor, colorResource2, DistancePacker.colorResource(R.color.wizard_surface_variant, composer), resolveContentColor.s, resolveContentColor.t, resolveContentColor.u, resolveContentColor.v, DistancePacker.colorResource(R.color.red, composer), colorResource, resolveContentColor.y, resolveContentColor.z, resolveContentColor.A, resolveContentColor.B, resolveContentColor.C, resolveContentColor.D, resolveContentColor.E, resolveContentColor.F, resolveContentColor.G, resolveContentColor.H, resolveContentColor.I, resolveContentColor.J);
            WizardColors wizardColors = new WizardColors(DistancePacker.colorResource(R.color.wizard_success, composer), DistancePacker.colorResource(R.color.wizard_warning, composer), DistancePacker.colorResource(R.color.wizard_why_bg, composer), DistancePacker.colorResource(R.color.wizard_why_label, composer), DistancePacker.colorResource(R.color.wizard_why_text, composer), DistancePacker.colorResource(R.color.wizard_callout_bg, composer), DistancePacker.colorResource(R.color.wizard_callout_border, composer), DistancePacker.colorResource(R.color.wizard_callout_text, composer), DistancePacker.colorResource(R.color.wizard_denial_bg, composer), DistancePacker.colorResource(R.color.wizard_denial_border, composer), DistancePacker.colorResource(R.color.wizard_denial_title, composer), DistancePacker.colorResource(R.color.wizard_denial_text, composer), DistancePacker.colorResource(R.color.wizard_location_denied_bg, composer), DistancePacker.colorResource(R.color.wizard_location_denied_border, composer), DistancePacker.colorResource(R.color.wizard_location_denied_title, composer), DistancePacker.colorResource(R.color.wizard_location_denied_text, composer), DistancePacker.colorResource(R.color.wizard_adb_bg, composer), DistancePacker.colorResource(R.color.wizard_adb_label, composer), DistancePacker.colorResource(R.color.wizard_adb_command, composer), DistancePacker.colorResource(R.color.wizard_adb_note, composer), DistancePacker.colorResource(R.color.wizard_preview_step_bg, composer), DistancePacker.colorResource(R.color.wizard_illustration_blue, composer), DistancePacker.colorResource(R.color.wizard_illustration_green, composer), DistancePacker.colorResource(R.color.wizard_illustration_orange, composer), DistancePacker.colorResource(R.color.wizard_illustration_purple, composer), DistancePacker.colorResource(R.color.wizard_illustration_teal, composer), DistancePacker.colorResource(R.color.wizard_privacy_bg, composer), DistancePacker.colorResource(R.color.wizard_privacy_border, composer), DistancePacker.colorResource(R.color.wizard_privacy_text, composer), DistancePacker.colorResource(R.color.wizard_progress_track, composer));
            // The content lambda key must stay stable. The lambda receives the built palette and
            // the brush, and reads wizardColors through WizardTheme.
            ComposeFlags.provideLocals(WizardTheme.provides(wizardColors), ComposableLambdas.composableLambda(317838193, new SetupLambda(0, contentColor2, brush), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        // When a restart scope exists, it is given a block that replays this call with the current
        // darkTheme, brush and changed. That darkTheme may already be the recomputed value.
        if (endRestartGroup != null) {
            endRestartGroup.block = new ComposableDelegate(darkTheme, brush, changed, 0);
        }
    }
}
