/*
 * Runnable that does one of two ad jobs chosen by action, with target's type depending on that
 * choice. Action 0 may resume ads, starts a rewarded ad load with an AdManagerCallback attached
 * and may show the app-open ad through the tracker. Any other action logs an app_open_ad_shown
 * analytics event.
 */
package app.ads2;

import android.os.Bundle;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.data.SettingKey;
import app.library.version.MigrationHelper;

/**
 * Task for app open ad.
 */
public final class AppOpenAdTask
    implements Runnable {
    /**
     * Action 0 expects an AdManager target, and any other value expects an AppOpenAdManager.
     */
    public final int action;
    public final Object target;
    public final boolean fromResume;

    public AppOpenAdTask(int action, Object target, boolean fromResume) {
        this.action = action;
        this.target = target;
        this.fromResume = fromResume;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                final AdManager adManager = (AdManager) target;
                final MainActivity currentActivity = adManager.activity;
                final boolean fromResumeCopy = fromResume;
                // A task started from a resume skips both resumeAds and the app-open show; only
                // the rewarded load still runs.
                if (!fromResumeCopy) {
                    adManager.resumeAds();
                }
                // Load the AdMob ad
                if (!adManager.isTestMode) {
                    RewardedAdManager rewardedLoader = adManager.rewardedLoader;
                    // pendingLoad is assigned before load is called, so it is already in place
                    // when this load starts.
                    rewardedLoader.pendingLoad = new AdManagerCallback(adManager, 3);
                    rewardedLoader.load(currentActivity, "ca-app-pub-0000000000000000/0000000000");
                }
                // Show the ad unless its mode is "none"
                if (!adManager.isTestMode && !fromResumeCopy && !"none".equals((String) adManager.settings.prefs.get(SettingKey.APP_OPEN_AD_MODE, "both"))) {
                    adManager.tracker.show(currentActivity, new MigrationHelper(null, 10));
                }
                return;
            }
            default: {
                AnalyticsLogger analytics = ((AppOpenAdManager) target).analytics;
                Bundle bundle = new Bundle();
                // The flag is stored as the string "true" or "false", not as a boolean bundle
                // value.
                bundle.putString("flag", fromResume ? "true" : "false");
                analytics.analytics.logEvent(bundle, "app_open_ad_shown");
                return;
            }
        }
    }
}
