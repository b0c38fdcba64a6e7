package app.ads2;

/**
 * Told when the purchase check ends, with whether the user has a paid tier.
 */
public interface StateListener {
    void onStateChanged(boolean paid);
}
