/*
 * Deferred Compose call that renders SetupComponents.InfoCard from three strings, four long colour
 * values and a modifier captured at construction, using the composer passed to invoke.
 */
package app.setup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetupStepContentLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String value;
    public final long backgroundColor;
    public final long foregroundColor;
    public final long borderColor;
    public final long shadowColor;
    /**
     * textStyle is a Modifier and is passed after the four colour values.
     */
    public final Modifier textStyle;

    public SetupStepContentLambda(String title, String subtitle, String value, long backgroundColor, long foregroundColor,
                                  long borderColor, long shadowColor, Modifier textStyle, int mask) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.borderColor = borderColor;
        this.shadowColor = shadowColor;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        int unused = ((Integer) changed).intValue();
        // The flags are fixed at updateChangedFlags(7), and no further int follows them, unlike
        // the other wrappers here. The colours go in declaration order: background, foreground,
        // border, shadow.
        SetupComponents.InfoCard(
            title,
            subtitle,
            value,
            backgroundColor,
            foregroundColor,
            borderColor,
            shadowColor,
            textStyle,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(7)
        );
        return Unit.INSTANCE;
    }
}
