package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetupSectionLambda implements Function2 {
    public final n2.e_2 font;
    public final g1.l_2 style;
    public final String text;
    public final long startColor;
    public final long endColor;
    public final long borderColor;
    public final g1.c_2 fontStyle;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * All nine values are stored unchanged. Only in invoke does changedFlags get bit 0 forced on,
     * while defaultFlags reaches StyledTextCard as is.
     */
    public SetupSectionLambda(
        n2.e_2 font,
        g1.l_2 style,
        String text,
        long startColor,
        long endColor,
        long borderColor,
        g1.c_2 fontStyle,
        int changedFlags,
        int defaultFlags
    ) {
        this.font = font;
        this.style = style;
        this.text = text;
        this.startColor = startColor;
        this.endColor = endColor;
        this.borderColor = borderColor;
        this.fontStyle = fontStyle;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        u0.o_2 composer = (u0.o_2) composerObj;
        // changed is cast but unused. The flags come from the captured fields instead.
        int unused = ((Integer) changed).intValue();
        SetupComponents.StyledTextCard(
            font,
            style,
            text,
            startColor,
            endColor,
            borderColor,
            fontStyle,
            composer,
            u0.d_2.E(changedFlags | 1),
            defaultFlags
        );
        return Unit.INSTANCE;
    }
}
