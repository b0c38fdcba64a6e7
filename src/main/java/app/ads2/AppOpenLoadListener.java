/*
 * Does the same load handling as AppOpenLoadCallback, storing the ad and its load time and
 * clearing the loading flag, and also notifies an AppOpenSplashCallback so a waiting caller can
 * continue after success or failure.
 */
package app.ads2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadListener extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;
    public final AppOpenSplashCallback listener;

    public AppOpenLoadListener(AppOpenAdManager manager, AppOpenSplashCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.appOpenAd = ad;
        manager.loadedAtMillis = System.currentTimeMillis();
        manager.loading = false;
        // The listener runs after the manager state is updated, so isAvailable is already true
        // when it is told.
        listener.onLoaded();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        manager.loading = false;
        manager.runSafely(() -> manager.analytics.logAppOpenAdFailed(error.getCode() == AdRequest.ERROR_CODE_NO_FILL ? "no_fill" : "load_failed"));
        listener.onFailed();
    }
}
