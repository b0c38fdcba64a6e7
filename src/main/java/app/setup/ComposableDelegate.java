/*
 * Restart callback that Compose stores through updateScope. When that scope must recompose, invoke
 * re-calls the same composable with the captured boolean and config, so the fields must hold
 * exactly what the first call received. WizardScreen registers variant 0 for itself.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.export.OverlayUiHelper;
import app.widget.WidgetColorPalette;
import app.widget.WidgetUi;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart block for composables that take a boolean and one config object. Variants 0 to 2 cast
 * config to ComposableLambda; any other variant casts it to WidgetColorPalette.
 */
public final class ComposableDelegate implements Function2 {
    /**
     * Holds either a ComposableLambda or a WidgetColorPalette; the variant decides which cast
     * invoke applies, so a mismatched pairing throws ClassCastException.
     */
    public final Object $config$delegate;
    /**
     * Passed unchanged as the first argument of every target; for variant 0 it is the darkTheme
     * value that WizardScreen resolved.
     */
    public final boolean $onComplete;
    public final int variant;

    public ComposableDelegate(boolean onComplete, Object config, int changed, int variant) {
        this.variant = variant;
        this.$onComplete = onComplete;
        this.$config$delegate = config;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) rawComposer;
                ((Integer) rawChanged).intValue();
                // 49 is 1 + 48, so bit 0 is set as in the default branch, plus bits 4 and 5. The
                // flags are fixed per variant, and rawChanged does not feed into them.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                WizardScreenKt.WizardScreen(this.$onComplete, (ComposableLambda) this.$config$delegate, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) rawComposer;
                ((Integer) rawChanged).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(49);
                // Same arguments and flags as variant 0, sent to c_2.e instead.
                com.bumptech.glide.c_2.e(this.$onComplete, (ComposableLambda) this.$config$delegate, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) rawComposer;
                ((Integer) rawChanged).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(49);
                // Variant 2 routes the same pair to OverlayUiHelper.ThemedContainer.
                OverlayUiHelper.ThemedContainer(this.$onComplete, (ComposableLambda) this.$config$delegate, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) rawComposer;
                ((Integer) rawChanged).intValue();
                // The default branch passes flags 1, while the three ComposableLambda branches pass 49.
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(1);
                WidgetUi.showHeader(this.$onComplete, (WidgetColorPalette) this.$config$delegate, composer4, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
