package app.cooldown;

/**
 * Whether the cooldown is still running or has finished.
 */
public enum CooldownState {
    /**
     * COOLING is declared first, so its ordinal is 0 and READY's is 1.
     */
    COOLING,
    READY
}
