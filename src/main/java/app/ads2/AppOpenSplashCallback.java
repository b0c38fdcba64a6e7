package app.ads2;

import com.ralmetor.gpsjoystick.ui.splash.SplashActivity;

import app.library.version.MigrationHelper;

/**
 * The splash screen's app-open ad: a loaded ad is shown unless the splash has already gone on, and
 * the splash goes on once the ad closes or fails; a failed load lets it go on at once.
 */
public final class AppOpenSplashCallback {
    public final AppOpenAdManager manager;
    public final MigrationHelper callback;
    public final SplashActivity activity;

    public AppOpenSplashCallback(AppOpenAdManager manager, MigrationHelper callback, SplashActivity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    public void onLoaded() {
        if (activity.navigated) return;
        callback.onAdLoaded();
        manager.show(activity, callback);
    }

    public void onFailed() {
        callback.onAdFailed();
    }
}
