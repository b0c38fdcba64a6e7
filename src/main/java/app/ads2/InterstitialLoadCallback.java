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
        // kind 0 expects an InterstitialAdManager and kind 1 a mediation FullScreenAdHolder. Any
        // other value expects a PrefetchAdHolder, and a target of the wrong type fails the cast.
        switch (kind) {
            case 0: {
                InterstitialAdManager mgr = (InterstitialAdManager) target;
                mgr.loading = false;
                // loading is cleared even after release, but a released manager drops the ad
                // instead of keeping it.
                if (mgr.released) return;
                mgr.loadedAd = interstitialAd;
                // Dismissing through this callback clears loadedAd and starts the next prefetch.
                interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(mgr, 0));
                // The reward flow is offered only while nothing is on screen.
                if (!mgr.showing && mgr.host != null) {
                    mgr.host.handleRewardFlow();
                }
                break;
            }
            case 1: {
                super.onAdLoaded(interstitialAd);
                app.mediation.FullScreenAdHolder holder = (app.mediation.FullScreenAdHolder) target;
                // The holder's listener hears of the load before the ad is stored in adHolder and
                // before loadListener runs.
                holder.adListener.onAdLoaded();
                interstitialAd.setFullScreenContentCallback(holder.contentCallback);
                holder.adHolder.interstitialAd = interstitialAd;
                app.loading.AdLoadedListener al = holder.loadListener;
                if (al != null) al.onAdLoaded();
                break;
            }
            default: {
                super.onAdLoaded(interstitialAd);
                app.mediation2.PrefetchAdHolder holder = (app.mediation2.PrefetchAdHolder) target;
                holder.adListener.onAdLoaded();
                interstitialAd.setFullScreenContentCallback(holder.contentCallback);
                holder.adHolder.interstitialAd = interstitialAd;
                app.loading.AdLoadedListener al = holder.loadListener;
                if (al != null) al.onAdLoaded();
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
                // A null error counts as a generic load failure; only no-fill is reported
                // separately.
                String reason = loadAdError != null && loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL
                        ? "no_fill"
                        : "load_failed";
                mgr.analytics.logInterstitialFailed("prefetch", reason);
                // A self-serve ad can still be ready after an AdMob failure, so the reward flow
                // may still start.
                if (mgr.isAdReady() && !mgr.showing && mgr.host != null) {
                    mgr.host.handleRewardFlow();
                }
                break;
            }
            case 1:
                super.onAdFailedToLoad(loadAdError);
                ((app.mediation.FullScreenAdHolder) target).adListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
            default:
                super.onAdFailedToLoad(loadAdError);
                ((app.mediation2.PrefetchAdHolder) target).adListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
        }
    }
}
