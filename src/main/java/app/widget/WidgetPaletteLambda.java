/*
 * A Compose function object holding a context, dark flag and palette, with an id choosing what it
 * draws. Id 0 draws WidgetUi.showButton, and any other id draws WidgetUi.showStatusText, both with
 * the supplied Composer.
 */
package app.widget;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class WidgetPaletteLambda implements Function2 {
    public final Context $context;
    public final boolean $isDark;
    public final WidgetColorPalette $palette;
    public final int id;

    public WidgetPaletteLambda(int flags, int id, Context context, WidgetColorPalette widgetColorPalette, boolean isDark) {
        this.id = id;
        this.$context = context;
        this.$isDark = isDark;
        this.$palette = widgetColorPalette;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) obj;
                // In both branches the callee's flags come from updateChangedFlags(1), and the
                // invocation's own second argument is ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                WidgetUi.showButton(this.$context, this.$isDark, this.$palette, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Any id other than 0, negatives included, lands here.
            default: {
                Composer composer = (Composer) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                WidgetUi.showStatusText(this.$context, this.$isDark, this.$palette, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
