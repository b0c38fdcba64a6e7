package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * mode 0 renders TextLinkButton and every other value renders ContrastButton. Both receive the
 * same text, click handler and style.
 */
public final class SetupTextLambda implements Function2 {
    public final int mode;
    public final String text;
    public final Function0 onClick;
    public final g1.l_2 style;
    public final int flags;

    public SetupTextLambda(String text, Function0 onClick, g1.l_2 style, int flags, int mode) {
        this.mode = mode;
        this.text = text;
        this.onClick = onClick;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        switch (this.mode) {
            case 0:
                u0.o_2 composer = (u0.o_2) composerObj;
                int unused = ((Integer) changed).intValue();
                SetupComponents.TextLinkButton(
                    text,
                    onClick,
                    style,
                    composer,
                    u0.d_2.E(flags | 1)
                );
                return Unit.INSTANCE;
            default:
                u0.o_2 composer2 = (u0.o_2) composerObj;
                int unused2 = ((Integer) changed).intValue();
                SetupComponents.ContrastButton(
                    text,
                    onClick,
                    style,
                    composer2,
                    u0.d_2.E(flags | 1)
                );
                return Unit.INSTANCE;
        }
    }
}
