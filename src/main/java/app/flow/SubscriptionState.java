/*
 * Subscription commands; the eager strategy's flow emits START.
 */
package app.flow;

public enum SubscriptionState {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE,
}
