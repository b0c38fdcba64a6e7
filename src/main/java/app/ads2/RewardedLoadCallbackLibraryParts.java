package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Library code that R8 had merged into RewardedLoadCallback: the Unity Ads SCAR adapters'
 * rewarded load callbacks (modes 1 and 2), which reach the adapters' private listener fields.
 * Nothing in the app creates them. They are kept here as they were, out of the build (exclude
 * list), so that RewardedLoadCallback builds with the app's own mode.
 */
final class RewardedLoadCallbackLibraryParts extends RewardedAdLoadCallback {
    public final int mode = 1;
    public final Object owner = null;

    public final void onAdLoaded(Object ad) {
        switch (this.mode) {
            case 1:
                RewardedAd rewardedAd2 = (RewardedAd) ad;
                super.onAdLoaded(rewardedAd2);
                ff.g_2 holder = (ff.g_2) this.owner;
                holder.c.onAdLoaded();
                // The full-screen callback is attached before the ad is stored and listeners are
                // told, so any show triggered by onAdLoaded already has it.
                rewardedAd2.setFullScreenContentCallback(holder.f);
                holder.b.b = rewardedAd2;
                bf.b_2 adLoadedListener = holder.a;
                if (adLoadedListener != null) {
                    adLoadedListener.onAdLoaded();
                    return;
                }
                return;
            default:
                RewardedAd rewardedAd3 = (RewardedAd) ad;
                super.onAdLoaded(rewardedAd3);
                kf.e_2 holder2 = (kf.e_2) this.owner;
                holder2.c.onAdLoaded();
                rewardedAd3.setFullScreenContentCallback(holder2.f);
                holder2.b.b = rewardedAd3;
                bf.b_2 adLoadedListener2 = holder2.a;
                if (adLoadedListener2 != null) {
                    adLoadedListener2.onAdLoaded();
                    return;
                }
                return;
        }
    }

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.mode) {
            case 1:
                super.onAdFailedToLoad(loadAdError);
                ff.g_2 holder = (ff.g_2) this.owner;
                // Both the numeric error code and the full error text are forwarded.
                holder.c.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
            default:
                super.onAdFailedToLoad(loadAdError);
                kf.e_2 holder2 = (kf.e_2) this.owner;
                holder2.c.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
        }
    }
}
