/*
 * Manages two interstitial sources for MainActivity: an AdMob ad held in loadedAd, and a
 * self-serve ad fetched through AdConfigRepository that counts once readyToShow is set. start
 * begins both prefetches; load and display callbacks update the shared flags and call
 * host.handleRewardFlow when an ad turns ready while nothing is on screen. After a dismissal the
 * state is reset and both prefetches run again unless the manager is released.
 */
package app.ads2;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.widgets.ErrorCallback;

import app.billing.AdActionConsumer;
import app.callbacks.InterstitialListener;
import app.data.AdConfigRepository;
import app.data.SettingKey;
import rx.Subscription;

public final class InterstitialAdManager implements InterstitialListener {
    public final MainActivity activity;
    public final AppSettings appState;
    public final AdConfigRepository adConfig;
    public final AnalyticsLogger analytics;
    public final boolean skipPrefetch;
    public String source;
    public Subscription loadSubscription;
    public InterstitialAd loadedAd;
    public AdManager host;
    public boolean prefetchEnabled;
    public boolean loading;
    public boolean readyToShow;
    public String primaryValue;
    public String secondaryValue;
    public String tertiaryValue;
    public String quaternaryValue;
    /**
     * Shared by both prefetch paths, so one interstitial_requested event is logged per cycle;
     * reset after a dismissal.
     */
    public boolean requestLogged;
    public boolean showing;
    /**
     * Once true, a loaded AdMob ad or self-serve image is discarded and no prefetch restarts after
     * a dismissal.
     */
    public boolean released;

    public InterstitialAdManager(MainActivity activity, AppSettings appState, AdConfigRepository adConfig, boolean skipPrefetch) {
        this.activity = activity;
        this.appState = appState;
        this.adConfig = adConfig;
        this.analytics = App.settings.getAnalyticsLogger();
        this.skipPrefetch = skipPrefetch;
    }

    /**
     * Prefetches the AdMob interstitial and asks the ad server for a self-serve one.
     */
    public final void start() {
        loadInterstitial();
        scheduleLoad();
    }

    public final boolean isAdReady() {
        AppSettings appState = this.appState;
        boolean admobEnabled = appState.isAdmobInterstitialEnabled();
        boolean selfServeEnabled = appState.isSelfServeInterstitialEnabled();
        // The self-serve ad counts only when AdMob is disabled or no AdMob load is in flight.
        // Example: both enabled, loadedAd null, loading true, readyToShow true gives false; once
        // that load fails and loading turns false, the same state gives true.
        return (admobEnabled && this.loadedAd != null) || (selfServeEnabled && this.readyToShow && (!admobEnabled || !this.loading));
    }

    public final boolean loadInterstitial() {
        // Does nothing and returns false unless prefetching is enabled and not skipped; returns
        // true when a load was started or attempted.
        if (prefetchEnabled && !skipPrefetch) {
            AppSettings appState = this.appState;
            if (appState.isAdmobInterstitialEnabled() && this.loadedAd == null && !this.loading) {
                AnalyticsLogger l = this.analytics;
                if (!requestLogged) {
                    this.requestLogged = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "prefetch");
                    l.analytics.logEvent(bundle, "interstitial_requested");
                }
                try {
                    // loading is set before InterstitialAd.load, so calls made before the callback
                    // arrives see a request in flight and skip.
                    this.loading = true;
                    AdRequest build = new AdRequest.Builder().build();
                    String opt = (String) appState.prefs.get(SettingKey.FULLSCREEN_AD_UNIT_ID, "ca-app-pub-0000000000000000/0000000001");
                    InterstitialAd.load(this.activity, opt, build, new InterstitialLoadCallback(this, 0));
                    return true;
                } catch (NoClassDefFoundError e) {
                    this.loading = false;
                    l.logInterstitialFailed("prefetch", "load_failed");
                    if (isAdReady() && !this.showing && this.host != null) {
                        this.host.handleRewardFlow();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public final void scheduleLoad() {
        AppSettings appState = this.appState;
        if (appState.isSelfServeInterstitialEnabled() && !this.readyToShow) {
            Subscription schedule = this.loadSubscription;
            // A subscription that is still active means a request is pending, so no second one is
            // made.
            if (schedule == null || schedule.isUnsubscribed()) {
                if (!this.requestLogged) {
                    this.requestLogged = true;
                    AnalyticsLogger l = this.analytics;
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "prefetch");
                    l.analytics.logEvent(bundle, "interstitial_requested");
                }
                this.loadSubscription = this.adConfig.load(appState.isRepackaged())
                        .subscribe(new AdActionConsumer(this, 12), new ErrorCallback(23));
            }
        }
    }

    public final void onAdDismissed() {
        AnalyticsLogger l = this.analytics;
        String str = this.source;
        Bundle bundle = new Bundle();
        bundle.putString("source", str == null ? "unknown" : str);
        l.analytics.logEvent(bundle, "interstitial_dismissed");
        // Clearing readyToShow means the next self-serve ad must be fetched and its image loaded
        // again before isAdReady counts it.
        this.readyToShow = false;
        this.showing = false;
        AdManager awareActivity = this.host;
        if (awareActivity != null && awareActivity.isFlowStarted) {
            Runnable callback = awareActivity.pendingCallback;
            // Cleared before running, so the callback fires once per dismissal.
            if (callback != null) {
                awareActivity.pendingCallback = null;
                callback.run();
            }
        }
        // A released manager still logs and runs the callback but starts no new prefetch.
        if (released) {
            return;
        }
        this.showing = false;
        this.requestLogged = false;
        loadInterstitial();
        scheduleLoad();
    }
}
