/*
 * Receives the result of AppOpenAdManager.loadAd: a loaded ad is stored with its load time, and
 * either outcome clears the manager's loading flag so another load may start.
 */
package app.ads2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.appOpenAd = ad;
        manager.loadedAtMillis = System.currentTimeMillis();
        manager.loading = false;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        manager.loading = false;
        // A no-fill error is logged as no_fill and every other code as load_failed.
        manager.runSafely(() -> manager.analytics.logAppOpenAdFailed(error.getCode() == AdRequest.ERROR_CODE_NO_FILL ? "no_fill" : "load_failed"));
    }
}
