/*
 * Keeps at most one app-open ad, loads it on demand and shows it over an activity. loadAd marks a
 * load as running and starts an asynchronous request; the load callback stores the ad with its
 * load time. show checks setup completion and freshness, sets showing, attaches
 * AppOpenFullScreenCallback and displays the ad. The callbacks clear these public fields when a
 * load or display ends, so appOpenAd, loading, showing and loadedAtMillis form the state shared
 * across the classes.
 */
package app.ads2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import reporting.ErrorReporter;
import app.data.SettingKey;

public final class AppOpenAdManager {
    public final AppSettings appState;
    public final AnalyticsLogger analytics;
    public boolean coldStart;

    public AppOpenAdManager(AppSettings appState, AnalyticsLogger analytics) {
        this.appState = appState;
        this.analytics = analytics;
    }

    public AppOpenAd appOpenAd;
    public boolean loading;
    public boolean showing;
    public long loadedAtMillis;

    // A loaded app-open ad is used for at most four hours.
    public final boolean isAvailable() {
        // Example: an ad loaded at time T stops counting as available at T + 14,400,000 ms,
        // because the comparison is strict.
        return appOpenAd != null && (System.currentTimeMillis() - loadedAtMillis) < 4 * 3600000L;
    }

    public final void loadAd(Context context) {
        // loading is set before the asynchronous load, so a call made meanwhile returns here
        // instead of starting a duplicate request; the load callbacks clear it.
        if (loading || isAvailable()) return;
        loading = true;
        runSafely(new AppOpenAdRunnable(this, 0));
        AppSettings appState = this.appState;
        String adUnitId = (String) appState.prefs.get(SettingKey.APP_OPEN_AD_UNIT_ID, "ca-app-pub-0000000000000000/0000000002");

        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(context, adUnitId, request, new AppOpenLoadCallback(this));
    }

    public final void show(Activity activity, AdCompletionListener listener) {
        // Blocks a second show while an ad is on screen; the full-screen callback clears the flag.
        if (showing) return;

        AppSettings appState = this.appState;
        boolean isSetupWizardCompleted = appState.isSetupWizardCompleted();
        if (!isSetupWizardCompleted) {
            runSafely(new AppOpenAdRunnable(this, 1));
            listener.onAdFailed();
            return;
        }

        if (!isAvailable()) {
            runSafely(new AppOpenAdRunnable(this, 2));
            listener.onAdFailed();
            return;
        }

        // showing is set and the content callback attached before ad.show, so dismissal or failure
        // finds this state in place.
        showing = true;
        boolean coldLaunch = coldStart;
        AppOpenAd ad = appOpenAd;
        ad.setFullScreenContentCallback(new AppOpenFullScreenCallback(this, listener, activity));
        try {
            runSafely(new AppOpenAdTask(1, this, !coldLaunch));
            ad.show(activity);
        } catch (ActivityNotFoundException e) {
            ErrorReporter.getInstance().report(e);

            runSafely(new AppOpenAdRunnable(this, 3));

            // The ad is dropped and the flag reset so later show and load calls are not blocked.
            appOpenAd = null;
            showing = false;
            listener.onAdFailed();
        }
    }

    /**
     * Runs the action synchronously, and only when analytics is non-null.
     */
    public final void runSafely(Runnable action) {
        if (analytics != null) {
            action.run();
        }
    }
}
