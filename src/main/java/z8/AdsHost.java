package z8;

/**
 * Implemented by the screen that hosts the remove ads dialog and runs its purchases.
 */
public interface AdsHost {
}
