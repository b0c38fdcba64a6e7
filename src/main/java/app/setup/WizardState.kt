package app.setup

/**
 * State of the setup wizard. Steps are tracked by enum name in completedSteps, skippedSteps and
 * attemptedSteps.
 */
data class WizardState(
    @JvmField val screen: WizardStep = WizardStep.Welcome,
    @JvmField val steps: List<SetupStep> = emptyList(),
    @JvmField val currentStepIndex: Int = 0,
    @JvmField val completedSteps: Set<String> = emptySet(),
    @JvmField val skippedSteps: Set<String> = emptySet(),
    /** Steps whose settings screen was opened at least once; they offer the "I've done this" button. */
    @JvmField val attemptedSteps: Set<String> = emptySet(),
    /** The step opened from the hub, while it is being fixed. */
    @JvmField val hubFixingStep: SetupStep? = null,
    @JvmField val verificationError: Boolean = false,
    @JvmField val hubMode: Boolean = false,
    @JvmField val fromHub: Boolean = false,
    @JvmField val unlockMoreHubImpressionTracked: Boolean = false,
)
