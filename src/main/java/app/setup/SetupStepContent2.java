/*
 * Deferred call to ToggleButtons.StepNavigation. A page count, current page, visibility flag and
 * four navigation callbacks are captured once. Each invoke forwards them, in that order, together
 * with the composer and a fixed changed mask.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import controls.ToggleButtons;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SetupStepContent2 implements Function2 {

    public final int pageCount;
    public final int currentPage;
    public final boolean isVisible;
    public final Function0 onPrevious;
    public final Function0 onNext;
    public final Function0 onSkip;
    public final Function0 onComplete;

    /**
     * etc is stored as isVisible, and the four callbacks keep the order StepNavigation expects.
     */
    public SetupStepContent2(int pageCount, int currentPage, boolean etc, Function0 onPrevious, Function0 onNext, Function0 onSkip, Function0 onComplete, int changed) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.isVisible = etc;
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.onSkip = onSkip;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke(Object value, Object b) {
        Composer composer = (Composer) value;
        // getClass is a null check, so a null changed argument throws NullPointerException before
        // navigation is drawn.
        b.getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(12779521);

        ToggleButtons.StepNavigation(this.pageCount, this.currentPage, this.isVisible, this.onPrevious, this.onNext, this.onSkip, this.onComplete, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
