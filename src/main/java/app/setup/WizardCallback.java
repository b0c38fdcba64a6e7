/*
 * Zero-argument callback whose variant picks one wizard action on a SetupViewModel: finishing,
 * advancing, or a direct rewrite of its _state. Each rewrite uses the same compare-and-set retry
 * loop. It copies the current WizardState and changes only the fields that action concerns.
 */
package app.setup;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WizardCallback implements Function0 {
  public final int variant;
  public final SetupViewModel viewModel;

  public WizardCallback(SetupViewModel viewModel, int variant) {
    this.variant = variant;
    this.viewModel = viewModel;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // Variants 0, 2 and 7 call finish; variants 1 and 3 and every value not listed call advance.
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
        MutableStateFlow resetState = this.viewModel._state;
        while (true) {
          Object value = resetState.getValue();
          WizardState current = (WizardState) value;
          // Sets the last copy argument, the unlock-more hub impression flag, to true and leaves
          // every other field unchanged.
          if (resetState.compareAndSet(value, current.copy(current.screen, current.steps, current.currentStepIndex, current.completedSteps, current.skippedSteps, current.attemptedSteps, current.hubFixingStep, current.verificationError, current.hubMode, current.fromHub, true))) {
            return Unit.INSTANCE;
          }
        }
      case 5:
        MutableStateFlow stepState = this.viewModel._state;
        while (true) {
          Object value = stepState.getValue();
          WizardState current = (WizardState) value;
          // Restarts at the first step: screen becomes WizardStep.Step, currentStepIndex becomes 0
          // and the verification error becomes false.
          if (stepState.compareAndSet(value, current.copy(WizardStep.Step, current.steps, 0, current.completedSteps, current.skippedSteps, current.attemptedSteps, current.hubFixingStep, false, current.hubMode, current.fromHub, current.unlockMoreHubImpressionTracked))) {
            return Unit.INSTANCE;
          }
        }
      case 6:
        SetupViewModel setupViewModel = this.viewModel;
        MutableStateFlow state = setupViewModel._state;
        WizardState wizardState = (WizardState) state.getValue();
        // getOrNull yields null when currentStepIndex lies outside steps, for example index 3 in a
        // three-step list, and then nothing happens.
        SetupStep step = (SetupStep) CollectionsKt.getOrNull(wizardState.steps, wizardState.currentStepIndex);
        if (step != null) {
          // A finished step moves the wizard on; otherwise only the verification error is set
          // true. The step comes from an earlier read, while the loop rereads the state for its
          // own write.
          if (setupViewModel.isStepDone(step)) {
            setupViewModel.advanceOrComplete();
          } else {
            while (true) {
              Object value = state.getValue();
              WizardState current = (WizardState) value;
              if (state.compareAndSet(value, current.copy(current.screen, current.steps, current.currentStepIndex, current.completedSteps, current.skippedSteps, current.attemptedSteps, current.hubFixingStep, true, current.hubMode, current.fromHub, current.unlockMoreHubImpressionTracked))) {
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
