package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded ad load callback shared by several owners; {@code mode} selects the owner type.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    /**
     * The owner's type must match the mode: 0 needs a RewardedAdManager, 1 needs an ff.g_2, and
     * any other mode needs a kf.e_2. A mismatch throws ClassCastException.
     */
    public final int mode;
    public final Object owner;

    public RewardedLoadCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Fires when the rewarded ad finishes loading.
     *
     * @param ad the loaded {@link RewardedAd}.
     */
    @Override
    public final void onAdLoaded(Object ad) {
        switch (this.mode) {
            case 0:
                RewardedAd rewardedAd = (RewardedAd) ad;
                RewardedAdManager manager = (RewardedAdManager) this.owner;
                // The ad is stored and loading is cleared before pendingLoad runs, so the runnable
                // sees the finished state.
                manager.rewardedAd = rewardedAd;
                manager.loading = false;
                Runnable runnable = manager.pendingLoad;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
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

    /**
     * Fires when the rewarded ad fails to load.
     *
     * @param loadAdError error descriptor.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.mode) {
            case 0:
                RewardedAdManager manager = (RewardedAdManager) this.owner;
                // On failure mode 0 runs pendingShow, while success runs pendingLoad.
                manager.loading = false;
                Runnable runnable = manager.pendingShow;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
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
