package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetupFooterLambda implements Function2 {
    public final s1.b_2 brush;
    public final long color;
    public final g1.l_2 style;

    /**
     * The mask argument is ignored. IconBadge always receives E(1), and the changed value is never
     * consulted.
     */
    public SetupFooterLambda(s1.b_2 brush, long color, g1.l_2 style, int mask) {
        this.brush = brush;
        this.color = color;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        u0.o_2 composer = (u0.o_2) composerObj;
        int unused = ((Integer) changed).intValue();
        SetupComponents.IconBadge(brush, color, style, composer, u0.d_2.E(1));
        return Unit.INSTANCE;
    }
}
