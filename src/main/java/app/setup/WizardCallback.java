package app.setup;

import app.collections.CollectionUtils;
import app.flow.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One callback class serves several wizard actions and variant picks which one runs. Any variant
 * above 7 behaves like advance().
 */
public final class WizardCallback implements Function0 {
  public final int variant;
  public final SetupViewModel viewModel;

  public WizardCallback(SetupViewModel viewModel, int variant) {
    this.variant = variant;
    this.viewModel = viewModel;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        this.viewModel.finish();
        return Unit.INSTANCE;
      case 1:
        this.viewModel.advance();
        return Unit.INSTANCE;
      case 2:
        this.viewModel.finish();
        return Unit.INSTANCE;
      case 3:
        this.viewModel.advance();
        return Unit.INSTANCE;
      case 4:
        MutableState resetState = this.viewModel._state;
        // Retry until the copy is written over an unchanged value, so a concurrent update is not
        // lost.
        while (true) {
          Object value = resetState.getValue();
          if (resetState.compareAndSet(value, WizardState.copy$default((WizardState) value, null, null, 0, null, null, null, 0, false, null, 1023))) {
            return Unit.INSTANCE;
          }
        }
      case 5:
        MutableState stepState = this.viewModel._state;
        while (true) {
          Object value = stepState.getValue();
          if (stepState.compareAndSet(value, WizardState.copy$default((WizardState) value, WizardStep.Step, null, 0, null, null, null, 0, false, null, 1914))) {
            return Unit.INSTANCE;
          }
        }
      case 6:
        SetupViewModel setupViewModel = this.viewModel;
        MutableState state = setupViewModel._state;
        WizardState wizardState = (WizardState) state.getValue();
        // A null step, for example from an index out of range, leaves the state untouched.
        SetupStep step = (SetupStep) CollectionUtils.getOrNull(wizardState.currentStepIndex, wizardState.steps);
        if (step != null) {
          // A finished step moves on. Otherwise the state is copied with its boolean flag set to
          // true and the wizard does not advance.
          if (setupViewModel.isStepDone(step)) {
            setupViewModel.advanceOrComplete();
          } else {
            while (true) {
              Object value = state.getValue();
              if (state.compareAndSet(value, WizardState.copy$default((WizardState) value, null, null, 0, null, null, null, 0, true, null, 1919))) {
                break;
              }
            }
          }
        }
        return Unit.INSTANCE;
      case 7:
        this.viewModel.finish();
        return Unit.INSTANCE;
      default:
        this.viewModel.advance();
        return Unit.INSTANCE;
    }
  }
}
