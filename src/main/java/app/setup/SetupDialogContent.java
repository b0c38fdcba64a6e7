/*
 * Deferred call to IconButtons.SetupDialog. The constructor captures a step state, position, two
 * flags, five callbacks and an option set. Each invoke with a composer replays those values in the
 * same order, with a fixed changed mask. Because the values sit in final fields, the same instance
 * can be invoked again on recomposition with identical inputs.
 */
package app.setup;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.export.IconButtons;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SetupDialogContent implements Function2 {

    public final SetupStep state;
    public final int currentStep;
    public final int totalSteps;
    public final boolean isActive;
    public final Function0 onBack;
    public final Function0 onNext;
    public final Function0 onSkip;
    public final Function0 onFinish;
    public final boolean isEnabled;
    public final Function0 onDismiss;
    public final Set options;

    /**
     * Parameters etc and granted are stored as isActive and isEnabled; the remaining values keep
     * their names.
     */
    public SetupDialogContent(SetupStep setupStep, int stepNum, int totalSteps, boolean etc, Function0 onBack, Function0 onNext, Function0 onSkip, Function0 onFinish, boolean granted, Function0 onDismiss, Set options, int changed) {
        this.state = setupStep;
        this.currentStep = stepNum;
        this.totalSteps = totalSteps;
        this.isActive = etc;
        this.onBack = onBack;
        this.onNext = onNext;
        this.onSkip = onSkip;
        this.onFinish = onFinish;
        this.isEnabled = granted;
        this.onDismiss = onDismiss;
        this.options = options;
    }

    @Override
    public final Object invoke(Object value, Object b) {
        Composer composer = (Composer) value;
        // getClass acts as a null check, so a null changed argument throws NullPointerException
        // before the dialog is drawn.
        b.getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(12582913);

        IconButtons.SetupDialog(this.state, this.currentStep, this.totalSteps, this.isActive, this.onBack, this.onNext, this.onSkip, this.onFinish, this.isEnabled, this.onDismiss, this.options, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
