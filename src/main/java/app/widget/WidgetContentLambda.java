/*
 * A Compose function object that captures a context, widget id, dark flag, modifier and
 * WidgetColorPalette. On each invocation it draws the empty state through WidgetUi.showEmptyState
 * with the supplied Composer.
 */
package app.widget;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.glance.GlanceModifier;

public final class WidgetContentLambda implements Function2 {
    public final int $appWidgetId;
    public final Context $context;
    public final boolean $isDark;
    public final GlanceModifier $isOpenPro;
    public final WidgetColorPalette $palette;

    public WidgetContentLambda(Context context, int appWidgetId, boolean isDark, GlanceModifier imageSource, WidgetColorPalette widgetColorPalette, int flags) {
        this.$context = context;
        this.$appWidgetId = appWidgetId;
        this.$isDark = isDark;
        this.$isOpenPro = imageSource;
        this.$palette = widgetColorPalette;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The invocation's flags argument is not read. The flags passed on come from
        // updateChangedFlags applied to the constant 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        WidgetUi.showEmptyState(this.$context, this.$appWidgetId, this.$isDark, this.$isOpenPro, this.$palette, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
