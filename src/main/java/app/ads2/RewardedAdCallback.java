/*
 * Handles the end of a rewarded ad shown by a RewardedAdManager. When the ad is dismissed or fails
 * to show, it clears the manager's ad and showing flag and notifies the RewardListener. It then
 * starts loading the next ad with the same activity.
 */
package app.ads2;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedAdCallback extends FullScreenContentCallback {
    public final RewardedAdManager owner;
    /**
     * Only element 0 is read, on dismissal, to choose between onRewardGranted and onAdClosed.
     */
    public final boolean[] rewardFlags;
    public final RewardListener rewardListener;
    public final Activity activity;
    public final String source;

    public RewardedAdCallback(RewardedAdManager rewardedAdManager, boolean[] zArr, RewardListener rewardListener, Activity activity, String str) {
        this.owner = rewardedAdManager;
        this.rewardFlags = zArr;
        this.rewardListener = rewardListener;
        this.activity = activity;
        this.source = str;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        RewardedAdManager rewardedAdManager = this.owner;
        // The manager is reset before the listener is called, so the listener sees no ad and no ad
        // showing.
        rewardedAdManager.rewardedAd = null;
        rewardedAdManager.showing = false;
        boolean rewarded = this.rewardFlags[0];
        if (rewarded) {
            this.rewardListener.onRewardGranted();
        } else {
            this.rewardListener.onAdClosed();
        }
        this.owner.settings.getClass();
        this.owner.load(this.activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdManager rewardedAdManager = this.owner;
        rewardedAdManager.rewardedAd = null;
        rewardedAdManager.showing = false;
        AnalyticsLogger analyticsLogger = rewardedAdManager.analytics;
        analyticsLogger.getClass();
        Bundle bundle = new Bundle();
        bundle.putString("source", this.source);
        // Logs through the logger's dispatcher directly, with source as the only parameter.
        analyticsLogger.analytics.logEvent(bundle, "rewarded_ad_failed");
        this.rewardListener.onAdFailed();
        // getClass() only null-checks settings. The load that follows requests a new ad after
        // every failure, just as after a dismissal.
        this.owner.settings.getClass();
        this.owner.load(this.activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }
}
