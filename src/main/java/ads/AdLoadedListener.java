package ads;

/**
 * Told that the splash screen's app-open ad has loaded, before it is shown.
 */
public interface AdLoadedListener {
    void onAdLoaded();
}
