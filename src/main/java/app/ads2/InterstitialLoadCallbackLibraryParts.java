package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Library code that R8 had merged into InterstitialLoadCallback: the Unity Ads SCAR adapters'
 * interstitial load callbacks (kind 1 and the prefetch fallback). Nothing in the app creates them.
 * They are kept here as they were, out of the build (exclude list), so that
 * InterstitialLoadCallback builds with the app's own kind.
 */
final class InterstitialLoadCallbackLibraryParts extends InterstitialAdLoadCallback {
    public final int kind = 1;
    public final Object target = null;

    public final void onAdLoaded(InterstitialAd interstitialAd) {
        switch (kind) {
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

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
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
