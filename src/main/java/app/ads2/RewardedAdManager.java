/*
 * Holds at most one loaded rewarded ad, plus the loading and showing flags that guard its load and
 * show. load requests an ad only when none is held, none is loading and the settings give a
 * positive number of ad-free minutes. show gives the held ad a full-screen callback and a reward
 * dispatcher that share one earnedReward flag. If show throws ActivityNotFoundException, it
 * records the exception, drops the ad, clears showing, logs rewarded_ad_failed with the source and
 * tells the listener the ad failed.
 */
package app.ads2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;

import app.billing.MultiDispatcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

public final class RewardedAdManager {
    public final AppSettings settings;
    public final AnalyticsLogger analytics;
    public boolean loading;
    public RewardedAd rewardedAd;
    public boolean showing;
    public Runnable pendingShow;
    public Runnable pendingLoad;

    public RewardedAdManager(AppSettings settings, AnalyticsLogger analytics) {
        this.settings = settings;
        this.analytics = analytics;
    }

    public final void load(final Context context, final String adUnitId) {
        if (loading || rewardedAd != null) return;
        int adFreeMins = settings.getRewardedAdFreeMinutes();
        // With zero or negative minutes no request is made and loading stays false.
        if (adFreeMins <= 0) return;
        loading = true;
        RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedLoadCallback(this, 0));
    }

    public final void show(final MainActivity activity, final String source, final RewardListener listener) {
        // A call made while a show is in progress is ignored, and the listener hears nothing.
        if (showing) return;
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            listener.onAdFailed();
            return;
        }
        showing = true;
        // The one-element array lets both callbacks read and set the same flag.
        final boolean[] earnedReward = {false};

        ad.setFullScreenContentCallback(new RewardedAdCallback(this, earnedReward, listener, activity, source));

        try {
            rewardedAd.show(activity, new MultiDispatcher(this, earnedReward, source, 3));
        } catch (ActivityNotFoundException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            // With the ad dropped, later show calls report failure to their listener until a new
            // ad is held.
            rewardedAd = null;
            showing = false;
            analytics.getClass();
            Bundle b = new Bundle();
            b.putString("source", source);
            analytics.analytics.logEvent(b, "rewarded_ad_failed");
            listener.onAdFailed();
        }
    }
}
