package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded ad load callback shared by several owners; {@code mode} selects the owner type.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    /**
     * Mode 0 needs a RewardedAdManager; a mismatch throws ClassCastException. The SCAR adapters'
     * modes are kept in RewardedLoadCallbackLibraryParts, out of the build.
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
    public final void onAdLoaded(RewardedAd ad) {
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
        }
    }
}
