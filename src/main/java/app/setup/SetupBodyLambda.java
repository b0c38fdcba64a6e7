/*
 * Deferred Compose call that renders SetupComponents.CenteredColumn with the modifier, horizontal
 * alignment and content lambda captured at construction. The composer passed to invoke drives the
 * call. The stored changedFlags and defaultFlags supply the flags, not the changed argument that
 * invoke receives.
 */
package app.setup;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetupBodyLambda implements Function2 {
    public final Modifier style;
    public final Alignment.Horizontal shape;
    public final ComposableLambda icon;
    public final int changedFlags;
    public final int defaultFlags;

    public SetupBodyLambda(Modifier style, Alignment.Horizontal shape, ComposableLambda icon, int changedFlags, int defaultFlags) {
        this.style = style;
        this.shape = shape;
        this.icon = icon;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        int unused = ((Integer) changed).intValue();
        // The lowest bit is set on changedFlags before updateChangedFlags, so a stored 4 goes in
        // as 5 and a stored 5 stays 5. defaultFlags is passed through unchanged. icon is cast to
        // Function3, so it must take three arguments.
        SetupComponents.CenteredColumn(
            style,
            shape,
            (kotlin.jvm.functions.Function3) icon,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
            defaultFlags
        );
        return Unit.INSTANCE;
    }
}
