/*
 * Screens a WizardState can show; WizardCallback variant 5 returns to Step.
 */
package app.setup;

public enum WizardStep {
  Welcome,
  Step,
  OverlayDenial,
  LocationDenied,
  Complete
}
