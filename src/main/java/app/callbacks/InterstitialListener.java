package app.callbacks;

/**
 * Told when a shown interstitial goes away.
 */
public interface InterstitialListener {
    void onAdDismissed();
}
