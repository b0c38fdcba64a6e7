/*
 * Deferred Compose call that renders SetupComponents.StyledTextCard from values captured at
 * construction: an annotated string, a modifier, plain text, three long colour values and a
 * vertical alignment. The composer passed to invoke drives the call, and the stored changedFlags
 * and defaultFlags supply its flags.
 */
package app.setup;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.AnnotatedString;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetupSectionLambda implements Function2 {
    public final AnnotatedString font;
    public final Modifier style;
    public final String text;
    public final long startColor;
    public final long endColor;
    public final long borderColor;
    public final Alignment.Vertical fontStyle;
    public final int changedFlags;
    public final int defaultFlags;

    public SetupSectionLambda(
        AnnotatedString font,
        Modifier style,
        String text,
        long startColor,
        long endColor,
        long borderColor,
        Alignment.Vertical fontStyle,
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
        Composer composer = (Composer) composerObj;
        int unused = ((Integer) changed).intValue();
        // The arguments follow the field order. startColor, endColor and borderColor are all long,
        // so swapping two of them still compiles. changedFlags gets its lowest bit set before
        // updateChangedFlags, so 0 becomes 1 and 3 stays 3.
        SetupComponents.StyledTextCard(
            font,
            style,
            text,
            startColor,
            endColor,
            borderColor,
            fontStyle,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
            defaultFlags
        );
        return Unit.INSTANCE;
    }
}
