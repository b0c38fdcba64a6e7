/*
 * A Compose function object that captures a focus index, dark flag, id, modifier and color when
 * built, and on each invocation draws them through WidgetUi.showPill with the supplied Composer.
 */
package app.widget;

import androidx.glance.unit.ColorProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.glance.GlanceModifier;

public final class ColorPaletteLambda implements Function2 {
    public final ColorProvider $color;
    public final int $focusIndex;
    public final boolean $isDark;
    public final GlanceModifier $isFavourites;

    public ColorPaletteLambda(int focusIndex, boolean isDark, int id, GlanceModifier imageSource, ColorProvider themeColor, int flags) {
        this.$focusIndex = focusIndex;
        this.$isDark = isDark;
        this.$id = id;
        this.$isFavourites = imageSource;
        this.$color = themeColor;
    }

    public final int $id;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The invocation's second argument is not read. The changed flags passed on come from
        // updateChangedFlags applied to the fixed constant 391.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(391);
        WidgetUi.showPill(this.$focusIndex, this.$isDark, this.$id, this.$isFavourites, this.$color, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
