/*
 * One Function2 class serves two composables: a setup-screen button and a widget label. invoke
 * switches on the mode the constructor fixed and casts the two shared Object slots back to the
 * types that constructor stored. It then passes them, with the label and enabled flag, to the
 * matching call, along with the composer it received.
 */
package app.setup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.glance.GlanceModifier;
import app.widget.WidgetColorPalette;
import app.widget.WidgetUi;

/**
 * The constructor used fixes mode. The Function0 constructor gives 0 and PrimaryButton, and the
 * GlanceModifier constructor gives 1 and WidgetUi.showLabel. action and style hold different types
 * per mode and are cast back in invoke.
 */
public final class SetupButtonLambda implements Function2 {
    /**
     * Only 0 is tested in invoke, so any other value takes the widget branch. The two constructors
     * set only 0 or 1.
     */
    public final int mode;
    public final String label;
    public final boolean enabled;
    public final Object action;
    public final Object style;

    public SetupButtonLambda(String label, Function0 action, Modifier modifier, boolean enabled, int mask) {
        this.mode = 0;
        this.label = label;
        this.action = action;
        this.style = modifier;
        this.enabled = enabled;
    }

    public SetupButtonLambda(String label, boolean enabled, GlanceModifier icon, WidgetColorPalette palette, int mask) {
        this.mode = 1;
        this.label = label;
        this.enabled = enabled;
        this.action = icon;
        this.style = palette;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        switch (mode) {
            case 0:
                Function0 action = (Function0) this.action;
                Modifier modifier = (Modifier) this.style;
                Composer composer = (Composer) composerObj;
                int unused = ((Integer) changed).intValue();
                // Flags are fixed at updateChangedFlags(1) with a last argument of 0, so no
                // captured value affects them.
                SetupComponents.PrimaryButton(
                    label,
                    action,
                    modifier,
                    enabled,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(1),
                    0
                );
                return Unit.INSTANCE;
            default:
                // The GlanceModifier kept in action and the palette kept in style are read back
                // here. A mode-1 object always comes from the GlanceModifier constructor, so these
                // casts match what it stored.
                GlanceModifier image = (GlanceModifier) this.action;
                WidgetColorPalette palette = (WidgetColorPalette) this.style;
                Composer composer2 = (Composer) composerObj;
                int unused2 = ((Integer) changed).intValue();
                // Unlike PrimaryButton, showLabel takes no int after the updated flags.
                WidgetUi.showLabel(label, enabled, image, palette, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
