/*
 * Enumerates three gate outcomes, ALLOW, FREE_GATE and PRO_TOAST, with ordinals 0, 1 and 2.
 */
package app.widget;

public enum ProGateResult {
    ALLOW,
    FREE_GATE,
    PRO_TOAST
}
