/*
 * Deferred Compose call that renders one of two setup buttons with the same text, click handler
 * and modifier. mode 0 draws SetupComponents.TextLinkButton, and any other mode draws
 * SetupComponents.ContrastButton. Both calls derive their flags from the stored flags field.
 */
package app.setup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SetupTextLambda implements Function2 {
    /**
     * Only 0 is tested, so all other values select ContrastButton.
     */
    public final int mode;
    public final String text;
    public final Function0 onClick;
    public final Modifier style;
    /**
     * On each invoke this is passed as flags | 1 to updateChangedFlags, so 2 becomes 3. The int
     * after it is always 0.
     */
    public final int flags;

    public SetupTextLambda(String text, Function0 onClick, Modifier style, int flags, int mode) {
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
                Composer composer = (Composer) composerObj;
                int unused = ((Integer) changed).intValue();
                SetupComponents.TextLinkButton(
                    text,
                    onClick,
                    style,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(flags | 1),
                    0
                );
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObj;
                int unused2 = ((Integer) changed).intValue();
                SetupComponents.ContrastButton(
                    text,
                    onClick,
                    style,
                    composer2,
                    RecomposeScopeImplKt.updateChangedFlags(flags | 1),
                    0
                );
                return Unit.INSTANCE;
        }
    }
}
