/*
 * Composable-content adapter with three shapes, where the mode fixed at construction decides which
 * UI function receives the four stored values. The fields are typed Object so one class can serve
 * all three shapes, and each branch casts them back, so the runtime types must match the mode.
 * Each call gets the composer, with the second argument used as the Compose changed int. Every
 * branch forwards a fixed flag mask through updateChangedFlags and returns Unit.
 */
package app.setup;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.compose.CooldownTableUiState;
import app.export.IconButtons;
import app.widget.WidgetUi;
import com.bumptech.glide.c_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import store.TierTableStore;
import theme.ThemeColor;
import androidx.compose.ui.Modifier;
import v4.ImageSource;

public final class SetupActionContent implements Function2 {

    public final Object contextOrAction;
    public final Object items;
    public final Object provider;
    public final Object launcher;
    public final int mode;

    /**
     * Always selects mode 2, so invoke takes the default branch and casts the four fields back to
     * Context, List, ImageSource and ThemeColor.
     */
    public SetupActionContent(Context context, List list, ImageSource imageSource, ThemeColor themeColor, int changed) {
        this.mode = 2;
        this.contextOrAction = context;
        this.items = list;
        this.provider = imageSource;
        this.launcher = themeColor;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        switch (this.mode) {
            case 0:
                List items = (List) this.items;
                Function0 contextOrAction = (Function0) this.contextOrAction;
                Function0 provider = (Function0) this.provider;
                Function0 launcher = (Function0) this.launcher;
                // getClass serves as a null check here: a null changed argument throws
                // NullPointerException before any UI call.
                p2.getClass();
                // The literal mask goes through updateChangedFlags and reaches c_2.h as its last
                // argument.
                int flags = RecomposeScopeImplKt.updateChangedFlags(24961);
                c_2.h(items, contextOrAction, provider, launcher, composer, flags);
                return Unit.INSTANCE;
            case 1:
                // Mode 1 reads items as CooldownTableUiState and launcher as TierTableStore; any
                // other runtime type fails with ClassCastException.
                CooldownTableUiState items2 = (CooldownTableUiState) this.items;
                Function0 contextOrAction2 = (Function0) this.contextOrAction;
                Modifier provider2 = (Modifier) this.provider;
                TierTableStore launcher2 = (TierTableStore) this.launcher;
                p2.getClass();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                IconButtons.CooldownTable(items2, contextOrAction2, provider2, launcher2, composer, flags2);
                return Unit.INSTANCE;
            // Any mode other than 0 and 1 lands here, including the 2 set by the first
            // constructor.
            default:
                Context contextOrAction3 = (Context) this.contextOrAction;
                List items3 = (List) this.items;
                ImageSource provider3 = (ImageSource) this.provider;
                ThemeColor launcher3 = (ThemeColor) this.launcher;
                p2.getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                WidgetUi.showItemList(contextOrAction3, items3, provider3, launcher3, composer,  changedFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Intended for modes 0 and 1: contextOrAction is typed Function0 here, while the default
     * branch casts it to Context.
     */
    public SetupActionContent(Object items, Function0 contextOrAction, Object provider, Object launcher, int changed, int mode) {
        this.mode = mode;
        this.items = items;
        this.contextOrAction = contextOrAction;
        this.provider = provider;
        this.launcher = launcher;
    }
}
