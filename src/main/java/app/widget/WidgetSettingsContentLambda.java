/*
 * A Compose function object bound to a RoutesAppWidget that draws either a logo or the widget's
 * full content. When the captured pro flag is false, it resolves a theme from the title and shows
 * WidgetUi.showLogo. When the flag is true, it calls renderContent with the captured context, id,
 * items, theme flags, title and pinned flag. Each branch runs in its own replaceable group with a
 * distinct key.
 */
package app.widget;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class WidgetSettingsContentLambda implements Function2 {
    public final int $appWidgetId;
    public final Context $context;
    public final boolean $isDark;
    public final boolean $isMaterialYou;
    public final boolean $isPinned;
    public final boolean $isPro;
    public final List $items;
    public final RoutesAppWidget this$0;

    public WidgetSettingsContentLambda(boolean isPro, Context context, String title, RoutesAppWidget routesAppWidget, int appWidgetId, List items, boolean isDark, boolean isMaterialYou, boolean isPinned) {
        this.$isPro = isPro;
        this.$context = context;
        this.$title = title;
        this.this$0 = routesAppWidget;
        this.$appWidgetId = appWidgetId;
        this.$items = items;
        this.$isDark = isDark;
        this.$isMaterialYou = isMaterialYou;
        this.$isPinned = isPinned;
    }

    public final String $title;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // It draws unless the low two flag bits equal 2 and the composer is skipping. For example,
        // flags 6 during a skipping pass skip, and flags 0 always draw.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (!this.$isPro) {
                // The two branches use different group keys, so Compose treats them as separate
                // groups when the pro flag changes between compositions.
                composer.startReplaceableGroup(1237530206);
                WidgetUi.showLogo(this.$context, WidgetUi.resolveTheme(this.$title, composer, 0), composer, 0);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(1237634242);
                Context context = this.$context;
                int appWidgetId = this.$appWidgetId;
                List items = this.$items;
                boolean isDark = this.$isDark;
                boolean isMaterialYou = this.$isMaterialYou;
                String title = this.$title;
                boolean isPinned = this.$isPinned;
                RoutesAppWidget instance = RoutesAppWidget.INSTANCE;
                // The constant 16777216 is passed as the changed flags instead of deriving them
                // from the invocation's argument.
                this.this$0.renderContent(context, appWidgetId, items, isDark, isMaterialYou, title, isPinned, composer, 16777216);
                composer.endReplaceableGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
