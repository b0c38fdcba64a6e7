package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards style, shape and icon to CenteredColumn. changedFlags gets bit 0 forced on, while
 * defaultFlags passes through unchanged.
 */
public final class SetupBodyLambda implements Function2 {
    public final g1.l_2 style;
    public final g1.b_2 shape;
    public final c1.b_2 icon;
    public final int changedFlags;
    public final int defaultFlags;

    public SetupBodyLambda(g1.l_2 style, g1.b_2 shape, c1.b_2 icon, int changedFlags, int defaultFlags) {
        this.style = style;
        this.shape = shape;
        this.icon = icon;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        u0.o_2 composer = (u0.o_2) composerObj;
        int unused = ((Integer) changed).intValue();
        SetupComponents.CenteredColumn(
            style,
            shape,
            icon,
            composer,
            u0.d_2.E(changedFlags | 1),
            defaultFlags
        );
        return Unit.INSTANCE;
    }
}
