/*
 * Deferred call to SetupComponents.CloseBar with two callbacks, a modifier and two booleans.
 * Unlike its sibling adapters, it keeps caller-supplied changed and default bits and replays them
 * instead of a literal mask.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class SetupPreviewContent implements Function2 {

    public final Function0 onClick;
    public final Modifier style;
    public final boolean enabled;
    public final Function0 onLongClick;
    public final boolean selected;
    public final int changedBits;
    public final int defaultBits;

    public SetupPreviewContent(Function0 onClick, Modifier style, boolean enabled, Function0 onLongClick, boolean selected, int changedBits, int defaultBits) {
        this.onClick = onClick;
        this.style = style;
        this.enabled = enabled;
        this.onLongClick = onLongClick;
        this.selected = selected;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object value, Object b) {
        Composer composer = (Composer) value;
        b.getClass();
        // Forces the low bit on: changedBits 6 becomes 7 before updateChangedFlags, while 7 stays
        // 7.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);

        // defaultBits passes through unchanged as the last argument.
        SetupComponents.CloseBar(this.onClick, this.style, this.enabled, this.onLongClick, this.selected, composer, changedFlags, defaultBits);

        return Unit.INSTANCE;
    }
}
