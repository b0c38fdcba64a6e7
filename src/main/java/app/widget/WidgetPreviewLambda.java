/*
 * A Compose function object bound to a RoutesAppWidget. When invoked, it renders through
 * renderContent with the captured context, widget id, item list, dark and Material You flags,
 * title and pro flag, plus the supplied Composer.
 */
package app.widget;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class WidgetPreviewLambda implements Function2 {
    public final int $appWidgetId;
    public final Context $context;
    public final boolean $isDark;
    public final boolean $isMaterialYou;
    public final boolean $isPro;
    public final List $items;
    public final RoutesAppWidget this$0;

    public WidgetPreviewLambda(RoutesAppWidget routesAppWidget, Context context, int appWidgetId, List items, boolean isDark, boolean isMaterialYou, String title, boolean isPro, int flags) {
        this.this$0 = routesAppWidget;
        this.$context = context;
        this.$appWidgetId = appWidgetId;
        this.$items = items;
        this.$isDark = isDark;
        this.$isMaterialYou = isMaterialYou;
        this.$title = title;
        this.$isPro = isPro;
    }

    public final String $title;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The invocation's flags argument is ignored. renderContent always gets updateChangedFlags
        // of the fixed constant 16777217, so every call passes the same flags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(16777217);
        this.this$0.renderContent(this.$context, this.$appWidgetId, this.$items, this.$isDark, this.$isMaterialYou, this.$title, this.$isPro, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
