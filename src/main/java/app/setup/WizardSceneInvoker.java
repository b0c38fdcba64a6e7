/*
 * Restart callback that re-calls SetupScreenKt.SetupWizardScreen with the captured view model and
 * the two callbacks when Compose recomposes that scope.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class WizardSceneInvoker implements Function2 {
    public final int variant;
    public final Function0 $onAction;
    /**
     * Second callback argument of SetupWizardScreen, passed after onAction.
     */
    public final Function0 $onDismiss;
    public final SetupViewModel viewModel;

    /**
     * The flags used on restart come from updateChangedFlags(1), not from changed.
     */
    public WizardSceneInvoker(SetupViewModel viewModel, Function0 onAction, Function0 onDismiss, int changed, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.$onAction = onAction;
        this.$onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        int kind = this.variant;
        Composer composer = (Composer) rawComposer;
        ((Integer) rawChanged).intValue();
        // Both variants make the same call with the same flags, so the value of variant does not
        // change the result.
        switch (kind) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SetupScreenKt.SetupWizardScreen(this.viewModel, this.$onAction, this.$onDismiss, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                SetupScreenKt.SetupWizardScreen(this.viewModel, this.$onAction, this.$onDismiss, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
