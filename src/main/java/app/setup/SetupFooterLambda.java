/*
 * Deferred Compose call that draws SetupComponents.IconBadge from the painter, the long colour
 * value and the modifier captured at construction, using the composer passed to invoke.
 */
package app.setup;

import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetupFooterLambda implements Function2 {
    public final Painter brush;
    public final long color;
    public final Modifier style;

    public SetupFooterLambda(Painter brush, long color, Modifier style, int mask) {
        this.brush = brush;
        this.color = color;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        int unused = ((Integer) changed).intValue();
        // color is passed as the packed long it was stored as. The flags are always
        // updateChangedFlags(1), followed by 0.
        SetupComponents.IconBadge(brush, color, style, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0);
        return Unit.INSTANCE;
    }
}
