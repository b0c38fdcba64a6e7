/*
 * Deferred call to OverlayUiHelper.OverlayScreen. The constructor captures a step count, current
 * step, loading flag and five callbacks. On invoke, these are forwarded in that order together
 * with the composer and a fixed changed mask.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.export.OverlayUiHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SetupPanelContent implements Function2 {

    public final int stepCount;
    public final int currentStep;
    public final boolean isLoading;
    public final Function0 onRetry;
    public final Function0 onOpenSettings;
    public final Function0 onOpenAdb;
    public final Function0 onCopy;
    public final Function0 onDismiss;

    /**
     * etc becomes isLoading, and the five callbacks are stored in the same order OverlayScreen
     * receives them.
     */
    public SetupPanelContent(int stepCount, int currentStep, boolean etc, Function0 onRetry, Function0 onOpenSettings, Function0 onOpenAdb, Function0 onCopy, Function0 onDismiss, int changed) {
        this.stepCount = stepCount;
        this.currentStep = currentStep;
        this.isLoading = etc;
        this.onRetry = onRetry;
        this.onOpenSettings = onOpenSettings;
        this.onOpenAdb = onOpenAdb;
        this.onCopy = onCopy;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object value, Object b) {
        Composer composer = (Composer) value;
        // getClass is a null check, so a null changed argument throws NullPointerException before
        // the screen is drawn.
        b.getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(102236161);

        OverlayUiHelper.OverlayScreen(this.stepCount, this.currentStep, this.isLoading, this.onRetry, this.onOpenSettings, this.onOpenAdb, this.onCopy, this.onDismiss, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
