/*
 * Handles AdMob interstitial load results for InterstitialAdManager under kind 0: success stores
 * the ad and hooks up FullScreenAdCallback, failure logs the reason, and both clear the manager's
 * loading flag and may prompt the host to show an ad. Other kinds do nothing.
 */
package app.ads2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * {@link InterstitialAdLoadCallback} shared by several interstitial loaders;
 * {@link #kind} selects which caller's handling runs.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final int kind;
    public final Object target;

    public InterstitialLoadCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // kind 0 expects an InterstitialAdManager. The SCAR adapters' kinds are kept in
        // InterstitialLoadCallbackLibraryParts, out of the build.
        switch (kind) {
            case 0: {
                InterstitialAdManager mgr = (InterstitialAdManager) target;
                // loading is cleared even for a released manager so the flag does not stay set.
                mgr.loading = false;
                if (mgr.released) return;
                mgr.loadedAd = interstitialAd;
                // Attaching FullScreenAdCallback kind 0 routes this ad's clicks and dismissal back
                // to the manager.
                interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(mgr, 0));
                if (!mgr.showing && mgr.host != null) {
                    mgr.host.handleRewardFlow();
                }
                break;
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
            case 0: {
                InterstitialAdManager mgr = (InterstitialAdManager) target;
                mgr.loading = false;
                mgr.loadedAd = null;
                // A null error is logged as load_failed.
                String reason = loadAdError != null && loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL
                        ? "no_fill"
                        : "load_failed";
                mgr.analytics.logInterstitialFailed("prefetch", reason);
                // With loading now false, a ready self-serve ad passes isAdReady and can be shown
                // in place of the failed one.
                if (mgr.isAdReady() && !mgr.showing && mgr.host != null) {
                    mgr.host.handleRewardFlow();
                }
                break;
            }
        }
    }
}
