/*
 * Acts only in onStart; the other five lifecycle callbacks are empty. The decision reads two
 * settings, the ad-suppression test environment and the app open ad mode. It also checks the
 * manager's coldStart, showing and loading flags, the user tier and whether rewarded ad-free time
 * is active. It then either shows a ready ad or starts a load.
 */
package app.ads2;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralmetor.gpsjoystick.app.App;

import app.library.version.MigrationHelper;
import app.state.UserTierResolver;
import app.data.SettingKey;

/**
 * When the app is started again, shows an app open ad if ads are not suppressed,
 * no app open ad is showing or loading and the ad mode allows it on resume.
 * Loads one instead if none is available.
 */
public final class AppOpenAdObserver implements DefaultLifecycleObserver {
    public final App app;
    public final AppOpenAdManager appOpenAdManager;
    public final AppSettings settings;
    /**
     * Never assigned in this class; onStart does nothing while it is null.
     */
    public Activity currentActivity;

    public AppOpenAdObserver(App app, AppOpenAdManager appOpenAdManager, AppSettings appSettings) {
        this.app = app;
        this.appOpenAdManager = appOpenAdManager;
        this.settings = appSettings;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        if (this.currentActivity != null) {
            AppSettings appSettings = this.settings;
            String testEnv = (String) appSettings.prefs.get(SettingKey.AD_SUPPRESS_TEST_ENV, "none");
            if (!TestDeviceUtil.isSuppressed(this.app, testEnv)) {
                AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
                // No ad is shown or loaded while coldStart is true, or while another app open ad
                // is showing or loading.
                if (!appOpenAdManager.coldStart && !appOpenAdManager.showing && !appOpenAdManager.loading) {
                    String mode = (String) appSettings.prefs.get(SettingKey.APP_OPEN_AD_MODE, "both");
                    // Only mode "resume" or "both" passes, and "both" is the default when the key
                    // is unset. The tier must equal 1, and rewarded ad-free time must not be
                    // active.
                    if (("resume".equals(mode) || "both".equals(mode)) && UserTierResolver.getTier() == 1 && !appSettings.isRewardedAdFreeActive()) {
                        if (appOpenAdManager.isAvailable()) {
                            appOpenAdManager.show(this.currentActivity, new MigrationHelper(null, 10));
                            // The early return keeps a load from starting while the ad just shown
                            // is on screen.
                            return;
                        }
                        appOpenAdManager.loadAd(this.currentActivity);
                    }
                }
            }
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
