package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import v4.ImageSource;
import app.widget.WidgetColorPalette;
import app.widget.WidgetUi;

/**
 * The constructor used fixes mode. The Function0 constructor gives 0 and PrimaryButton, and the
 * ImageSource constructor gives 1 and WidgetUi.showLabel. action and style hold different types
 * per mode and are cast back in invoke.
 */
public final class SetupButtonLambda implements Function2 {
    public final int mode;
    public final String label;
    public final boolean enabled;
    public final Object action;
    public final Object style;

    /**
     * mask is ignored in both constructors.
     */
    public SetupButtonLambda(String label, Function0 action, g1.l_2 modifier, boolean enabled, int mask) {
        this.mode = 0;
        this.label = label;
        this.action = action;
        this.style = modifier;
        this.enabled = enabled;
    }

    public SetupButtonLambda(String label, boolean enabled, ImageSource icon, WidgetColorPalette palette, int mask) {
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
                g1.l_2 modifier = (g1.l_2) this.style;
                u0.o_2 composer = (u0.o_2) composerObj;
                int unused = ((Integer) changed).intValue();
                SetupComponents.PrimaryButton(
                    label,
                    action,
                    modifier,
                    enabled,
                    composer,
                    u0.d_2.E(1)
                );
                return Unit.INSTANCE;
            default:
                ImageSource image = (ImageSource) this.action;
                WidgetColorPalette palette = (WidgetColorPalette) this.style;
                u0.o_2 composer2 = (u0.o_2) composerObj;
                int unused2 = ((Integer) changed).intValue();
                WidgetUi.showLabel(label, enabled, image, palette, composer2, u0.d_2.E(1));
                return Unit.INSTANCE;
        }
    }
}
