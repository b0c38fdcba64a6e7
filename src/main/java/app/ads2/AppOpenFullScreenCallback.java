/*
 * Reacts to the end of an app-open ad shown by AppOpenAdManager: on dismissal or show failure it
 * logs through the manager, clears the manager's ad and showing flag, tells the listener, and asks
 * the manager to load the next ad with the stored activity as context.
 */
package app.ads2;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final AdCompletionListener listener;
    public final Activity activity;

    public AppOpenFullScreenCallback(AppOpenAdManager manager, AdCompletionListener listener, Activity activity) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.runSafely(new AppOpenResultRunnable(this, 0));
        // Clearing the ad before loadAd makes isAvailable false, so the reload is skipped only if
        // a load is already running.
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.showing = false;
        listener.onAdClosed();
        appOpenAdManager.loadAd(this.activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.runSafely(new AppOpenResultRunnable(this, 1));
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.showing = false;
        listener.onAdFailed();
        appOpenAdManager.loadAd(this.activity);
    }
}
