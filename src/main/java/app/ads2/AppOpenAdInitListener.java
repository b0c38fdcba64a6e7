/*
 * Once the Mobile Ads SDK reports that it has initialized, wraps the manager, the splash activity
 * and the callback in an AppOpenSplashCallback. If an app-open ad is already available, it reports
 * it to that callback; if not, it starts one load. If a load is already running, nothing is
 * requested and the callback is not called.
 */
package app.ads2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralmetor.gpsjoystick.ui.splash.SplashActivity;

import app.data.SettingKey;
import app.library.version.MigrationHelper;

public final class AppOpenAdInitListener implements OnInitializationCompleteListener {
    public final AppOpenAdManager manager;
    public final SplashActivity activity;
    public final MigrationHelper callback;

    public AppOpenAdInitListener(AppOpenAdManager manager, SplashActivity activity, MigrationHelper callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AppOpenAdManager manager = this.manager;
        SplashActivity activity = this.activity;
        AppOpenSplashCallback wrappedCallback = new AppOpenSplashCallback(manager, this.callback, activity);

        if (manager.isAvailable()) {
            wrappedCallback.onLoaded();
        } else if (!manager.loading) {
            // Set before the request so that another completion callback during the load sees the
            // flag and returns.
            manager.loading = true;
            // Kind 4 takes the default branch of AppOpenAdRunnable, which logs
            // app_open_ad_requested.
            manager.runSafely(new AppOpenAdRunnable(manager, 4));
            // The ad unit id comes from saved settings, and the placeholder default is used when
            // none is stored.
            String adUnitId = (String) manager.appState.prefs.get(SettingKey.APP_OPEN_AD_UNIT_ID, "YOUR_APP_OPEN_AD_UNIT_ID");

            AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AppOpenLoadListener(manager, wrappedCallback));
        }
    }
}
