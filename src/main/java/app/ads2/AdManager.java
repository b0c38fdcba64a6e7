/*
 * Coordinates the main screen's native, banner and interstitial ads. loadAds builds one manager
 * per enabled placement and subscribes it to the ad config, while destroyAds cancels and releases
 * those managers and clears the fields. reloadAds and activateAdFree both start with destroyAds.
 * The flags isRewardPending, isInterstitialWaiting and isFlowStarted are shared between
 * handleRewardFlow and showInterstitial: they decide which branch shows an interstitial, the
 * analytics source it is tagged with, and whether pendingCallback runs when nothing can be shown.
 */
package app.ads2;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.ui.dialog.SelfServeInterstitialDialog;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.widgets.ErrorCallback;

import app.actions.DispatchAction;
import app.billing.SetupRepository;
import app.data.AdConfigRepository;
import app.data.SettingKey;
import app.ui.callbacks.ActivityActionRunnable;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public final class AdManager {
    public final MainActivity activity;
    public final AppSettings settings;
    public final AdConfigRepository adProvider;
    public final FrameLayout bannerContainer;
    public final FrameLayout nativeContainer;
    public final TextView headerView;
    public final View footerView;
    public final View loadingView;
    public final MainActivity host;
    public final AppOpenAdManager tracker;
    public BannerAdManager bannerAd;
    public NativeAdManager nativeAd;
    public InterstitialAdManager interstitialAd;
    public RewardedBarController rewardedAd;
    public final RewardedAdManager rewardedLoader;
    /**
     * Passed into each manager when loadAds builds it, so a change only takes effect on the next
     * loadAds or reloadAds.
     */
    public boolean isTestMode;
    /**
     * Chooses which placement values show the banner in updateBannerVisibility: "map" or "both"
     * when true, "main" or "both" when false.
     */
    public boolean isBannerOnly;
    /**
     * Checked before isInterstitialWaiting in handleRewardFlow, so when both flags are set the
     * reward branch runs first.
     */
    public boolean isRewardPending;
    public boolean isInterstitialWaiting;
    public boolean isLoading;
    /**
     * Decides the analytics source ("start_flow" when true, "stop_flow" when false) and whether
     * showInterstitial runs pendingCallback when no interstitial is ready.
     */
    public boolean isFlowStarted;
    public ActivityActionRunnable onRewardReady;
    /**
     * When true, canShowInterstitial and hasInterstitialReady both return false, whatever the
     * interstitial mode or loaded state.
     */
    public boolean isAdFree;
    /**
     * Starts out already unsubscribed, so the unsubscribe call in handleRewardFlow does nothing
     * until a real subscription is assigned.
     */
    public Subscription subscription = Subscriptions.unsubscribed();
    /**
     * One-shot callback: showInterstitial nulls it before running it, so it runs at most once per
     * assignment.
     */
    public Runnable pendingCallback;

    public AdManager(MainActivity activity, AppSettings settings, AdConfigRepository adProvider,
                     FrameLayout bannerContainer, FrameLayout nativeContainer,
                     TextView headerView, View footerView, View loadingView,
                     MainActivity host, AppOpenAdManager tracker,
                     RewardedAdManager rewardedLoader, AnalyticsLogger analyticsLogger) {
        this.activity = activity;
        this.settings = settings;
        this.adProvider = adProvider;
        this.bannerContainer = bannerContainer;
        this.nativeContainer = nativeContainer;
        this.headerView = headerView;
        this.footerView = footerView;
        this.loadingView = loadingView;
        this.host = host;
        this.tracker = tracker;
        this.rewardedLoader = rewardedLoader;
    }

    /**
     * Loads all ad components including native, banner, and interstitial ads.
     */
    public final void loadAds() {
        // Native container initialization and loading

        String nativePlacement = (String) settings.prefs.get(SettingKey.NATIVE_AD_SIZE_MAIN, "large");
        // Only the value "none" disables native ads; when the preference is absent the default
        // "large" keeps them on.
        boolean isNativeAdEnabled = !"none".equals(nativePlacement);
        // A missing native container also disables native ads, even if the preference enables
        // them.
        boolean enableNative = isNativeAdEnabled && nativeContainer != null;

        String bannerPlacement = (String) settings.prefs.get(SettingKey.BANNER_AD_PLACEMENT, "map");
        boolean isBannerAdEnabled = !"none".equals(bannerPlacement);
        boolean enableBanner = isBannerAdEnabled && bannerContainer != null;
        if (enableNative) {
            this.nativeAd = new NativeAdManager(activity, settings, adProvider, nativeContainer, isTestMode);
            // Subscribe to the ad config unless a subscription is still active
            Subscription nativeSubscription = nativeAd.subscription;
            // The config is only loaded when no live subscription exists, so a running load is
            // never replaced by a second one.
            if (nativeSubscription == null || nativeSubscription.isUnsubscribed()) {
                // isConfigStale decides whether loadConfig is asked to refresh the config; the
                // result goes to NativeConfigAction and errors go to ErrorCallback.
                boolean refresh = nativeAd.settings.isConfigStale();
                nativeAd.subscription = nativeAd.adProvider.loadConfig(refresh)
                        .subscribe(new NativeConfigAction(nativeAd), new ErrorCallback(23));
            }
        }

        if (enableBanner) {
            this.bannerAd = new BannerAdManager(activity, settings, adProvider, bannerContainer, isTestMode);
            // The listener is attached before the config subscription starts, so it is in place
            // before any banner result arrives.
            this.bannerAd.listener = new BannerListener(this, 0);
            Subscription bannerSubscription = bannerAd.loadSubscription;
            if (bannerSubscription == null || bannerSubscription.isUnsubscribed()) {
                boolean refresh = bannerAd.settings.isConfigStale();
                bannerAd.loadSubscription = bannerAd.host.loadConfig(refresh)
                        .subscribe(new DispatchAction(bannerAd, 9), new ErrorCallback(23));
            }
        } else if (bannerContainer != null) {
            // With placement "none" but a container present, the container is hidden so no empty
            // banner area stays on screen.
            bannerContainer.setVisibility(View.GONE);
        }


        // Initialize interstitial ad manager
        this.interstitialAd = new InterstitialAdManager(activity, settings, adProvider, isTestMode);
        // Back-reference that showInterstitial's not-ready branch uses to reach isFlowStarted and
        // pendingCallback; destroyAds clears it.
        this.interstitialAd.host = this;
        this.interstitialAd.start();

    }

    /**
     * Returns true only when ads are not disabled by isAdFree, the interstitial mode is not
     * "none", and the manager exists and reports isAdReady.
     */
    public final boolean canShowInterstitial() {
        if (isAdFree) return false;
        String mode = (String) settings.prefs.get(SettingKey.INTERSTITIAL_AD_MODE, "both");
        if ("none".equals(mode)) return false;
        if (this.interstitialAd == null || !this.interstitialAd.isAdReady()) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing without both a banner manager and a container. Example: with isBannerOnly true
     * and placement "main", the banner is hidden; with isBannerOnly false and the same placement,
     * it is shown.
     */
    public final void updateBannerVisibility() {
        if (bannerAd == null || bannerContainer == null) return;
        boolean isVisible = false;
        if (isBannerOnly) {
            String mode = (String) settings.prefs.get(SettingKey.BANNER_AD_PLACEMENT, "map");
            isVisible = "both".equals(mode) || "map".equals(mode);
        } else {
            String mode = (String) settings.prefs.get(SettingKey.BANNER_AD_PLACEMENT, "map");
            isVisible = "both".equals(mode) || "main".equals(mode);
        }
        bannerContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            bannerContainer.getHeight();
        }
        // Runs whether the banner ends up visible or hidden, but not when the method returns
        // early.
        host.hideAdBar();
    }

    /**
     * With neither branch able to show an ad, the flags stay set so a later call can retry. The
     * reward branch sets isFlowStarted to true before showing, so the event is tagged
     * "start_flow". The waiting branch sets it to false and cancels subscription first, so the
     * event is tagged "stop_flow".
     */
    public final void handleRewardFlow() {
        if (isRewardPending && canShowInterstitial()) {
            if (onRewardReady != null) {
                onRewardReady.run();
            }
            isRewardPending = false;
            isFlowStarted = true;
            showInterstitial();
            host.dismissStartFlowDialog();
        } else if (isInterstitialWaiting && canShowInterstitial()) {
            isInterstitialWaiting = false;
            subscription.unsubscribe();
            isFlowStarted = false;
            showInterstitial();
        }
    }

    /**
     * Tries the loaded AdMob ad first, then the self-serve dialog. If neither is available it logs
     * "not_ready" and, only in the start flow, runs pendingCallback.
     */
    public final void showInterstitial() {
        if (this.interstitialAd != null) {
            InterstitialAdManager interstitialAd = this.interstitialAd;
            String source = this.isFlowStarted ? "start_flow" : "stop_flow";
            MainActivity adActivity = interstitialAd.activity;
            AppSettings adSettings = interstitialAd.appState;
            AnalyticsLogger logger = interstitialAd.analytics;
            // The showing flag blocks a second show while one is on screen; in that case nothing
            // is logged.
            if (!interstitialAd.showing) {
                app.core.ActionDispatcher analytics = logger.analytics;
                Bundle bundle = new Bundle();
                bundle.putString("source", source);
                analytics.logEvent(bundle, "interstitial_requested");
                if (adSettings.isAdmobInterstitialEnabled() && interstitialAd.loadedAd != null) {
                    try {
                        // showing and source are set before show() is called, so a call that
                        // arrives while the ad is opening is ignored.
                        interstitialAd.showing = true;
                        interstitialAd.source = source;
                        Bundle shownBundle = new Bundle();
                        shownBundle.putString("source", source);
                        analytics.logEvent(shownBundle, "interstitial_shown");
                        interstitialAd.loadedAd.show(adActivity);
                        return;
                    } catch (ActivityNotFoundException e) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                        // After a failed show the loaded ad is dropped and showing is reset, so
                        // control falls through to the self-serve attempt below.
                        logger.logInterstitialFailed(source, "show_failed");
                        interstitialAd.loadedAd = null;
                        interstitialAd.showing = false;
                    }
                }
                // Fall back to the self-serve interstitial when AdMob could not be shown
                if (adSettings.isSelfServeInterstitialEnabled() && interstitialAd.readyToShow) {
                    interstitialAd.showing = true;
                    interstitialAd.source = source;
                    Bundle shownBundle = new Bundle();
                    shownBundle.putString("source", source);
                    analytics.logEvent(shownBundle, "interstitial_shown");
                    if (interstitialAd.readyToShow) {
                        // With a finishing or destroyed activity no dialog is shown; onAdDismissed
                        // is called straight away so the manager still runs its dismiss handling.
                        if (!adActivity.isFinishing() && !adActivity.isDestroyed()) {
                            FragmentManager fragmentManager = adActivity.getSupportFragmentManager();
                            String imageUrl = interstitialAd.primaryValue;
                            String clickUrl = interstitialAd.secondaryValue;
                            String title = interstitialAd.tertiaryValue;
                            String buttonText = interstitialAd.quaternaryValue;
                            SelfServeInterstitialDialog dialog = new SelfServeInterstitialDialog();
                            Bundle args = new Bundle();
                            args.putString("image_url", imageUrl);
                            args.putString("click_url", clickUrl);
                            args.putString("title", title);
                            args.putString("button_text", buttonText);
                            dialog.setArguments(args);
                            dialog.listener = interstitialAd;
                            try {
                                dialog.show(fragmentManager, "self_serve_interstitial");
                            } catch (IllegalStateException e) {
                                interstitialAd.onAdDismissed();
                            }
                        } else {
                            interstitialAd.onAdDismissed();
                        }
                    }
                } else {
                    logger.logInterstitialFailed(source, "not_ready");
                    AdManager owner = interstitialAd.host;
                    // In the stop flow nothing else happens here; only the start flow continues
                    // through pendingCallback.
                    if (owner != null && owner.isFlowStarted) {
                        Runnable callback = owner.pendingCallback;
                        if (callback != null) {
                            owner.pendingCallback = null;
                            callback.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike canShowInterstitial, this reads the AdMob and self-serve ready state directly instead
     * of calling isAdReady, with the same isAdFree and mode checks.
     */
    public final boolean hasInterstitialReady() {
        if (isAdFree) return false;
        String mode = (String) settings.prefs.get(SettingKey.INTERSTITIAL_AD_MODE, "both");
        if ("none".equals(mode)) return false;
        if (this.interstitialAd != null) {
            AppSettings adSettings = interstitialAd.appState;
            if (adSettings.isAdmobInterstitialEnabled() && interstitialAd.loadedAd != null ||
                    adSettings.isSelfServeInterstitialEnabled() && interstitialAd.readyToShow) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only managers that already exist are refreshed; a null manager is skipped and is not created
     * here.
     */
    public final void resumeAds() {
        // Refresh ads whose placement is enabled in the settings
        if (nativeAd != null) {
            String pid = (String) settings.prefs.get(SettingKey.NATIVE_AD_SIZE_MAIN, "large");
            if (!"none".equals(pid)) nativeAd.refreshAds();
        }
        if (this.bannerAd != null) {
            String placement = (String) settings.prefs.get(SettingKey.BANNER_AD_PLACEMENT, "map");
            if (!"none".equals(placement)) {
                this.bannerAd.loadBanner();
            }
        }
        if (this.interstitialAd != null) {
            // prefetchEnabled is turned back on before loading, so the interstitial loader runs
            // again on resume.
            this.interstitialAd.prefetchEnabled = true;
            this.interstitialAd.loadInterstitial();
        }

    }

    /**
     * Forces a reload of all ad components (Native, Banner, and Interstitial).
     */
    public final void reloadAds() {
        // Destroying first cancels the old managers' handlers and subscriptions before loadAds
        // replaces the fields with new managers.
        destroyAds();
        loadAds();

        // SetupRepository is run synchronously through runNow before the rewarded label and ad bar
        // are refreshed.
        runNow(new SetupRepository(this, 1));
        if (this.rewardedAd != null) this.rewardedAd.updateLabel();
        this.host.showAdBarIfFree();
    }

    /**
     * Executes a runnable immediately.
     *
     * @param runnable the runnable to execute
     */
    public final void runNow(Runnable runnable) {
        runnable.run();
    }


    /**
     * For each manager the order is: mark it destroyed or released, cancel pending handler work
     * and the config subscription, clear its views, destroy the SDK ad, then null the field. After
     * this, showInterstitial and resumeAds do nothing until loadAds runs again.
     */
    public final void destroyAds() {
        if (this.bannerAd != null) {
            BannerAdManager bannerAd = this.bannerAd;
            FrameLayout container = bannerAd.container;
            bannerAd.destroyed = true;
            bannerAd.handler.removeCallbacksAndMessages(null);
            Subscription adSubscription = bannerAd.loadSubscription;
            if (adSubscription != null && !adSubscription.isUnsubscribed()) {
                bannerAd.loadSubscription.unsubscribe();
            }
            if (container != null) {
                container.setVisibility(View.GONE);
                container.removeAllViews();
            }
            BaseAdView adView = bannerAd.adView;
            if (adView != null) {
                adView.destroy();
                bannerAd.adView = null;
            }
            bannerAd.adRequest = null;
            this.bannerAd = null;
        }
        if (this.nativeAd != null) {
            NativeAdManager nativeAd = this.nativeAd;
            FrameLayout container = nativeAd.container;
            nativeAd.destroyed = true;
            nativeAd.handler.removeCallbacksAndMessages(null);
            Subscription adSubscription = nativeAd.subscription;
            if (adSubscription != null && !adSubscription.isUnsubscribed()) {
                nativeAd.subscription.unsubscribe();
            }
            if (container != null) {
                container.setVisibility(View.GONE);
                container.removeAllViews();
            }
            NativeAd loadedAd = nativeAd.nativeAd;
            if (loadedAd != null) {
                loadedAd.destroy();
                nativeAd.nativeAd = null;
            }
            nativeAd.adRequest = null;
            this.nativeAd = null;
        }
        if (this.interstitialAd != null) {
            InterstitialAdManager interstitialAd = this.interstitialAd;
            interstitialAd.released = true;
            Subscription adSubscription = interstitialAd.loadSubscription;
            if (adSubscription != null && !adSubscription.isUnsubscribed()) {
                interstitialAd.loadSubscription.unsubscribe();
            }
            interstitialAd.loadedAd = null;
            interstitialAd.readyToShow = false;
            // Clearing the back-reference stops a late interstitial callback from reaching this
            // AdManager's pendingCallback.
            interstitialAd.host = null;
            this.interstitialAd = null;
        }
    }

    public final void activateAdFree() {
        // Converts minutes to milliseconds: for example, 30 minutes gives 30 * 60 * 1000 =
        // 1,800,000 ms.
        long durationMillis = settings.getRewardedAdFreeMinutes() * 60 * 1000L;
        long expiryTime = settings.getCurrentTimeMillis() + durationMillis;
        // The end of the ad-free period is stored as an absolute time, current time plus duration.
        settings.prefs.put(SettingKey.REWARDED_AD_FREE_UNTIL, expiryTime);
        destroyAds();
        // destroyAds only hides containers that have managers; hideBannerAds also hides containers
        // whose ads were never created.
        hideBannerAds();
        if (this.rewardedAd != null) this.rewardedAd.updateLabel();
        this.host.showAdBarIfFree();
    }

    /**
     * True once the loader holds a loaded ad; RewardedLoadCallback.onAdLoaded sets that field in
     * mode 0.
     */
    public final boolean isRewardedAdLoaded() {
        return (rewardedLoader != null && rewardedLoader.rewardedAd != null);
    }

    /**
     * Each view is hidden only if it exists, so any of them may be null.
     */
    public final void hideNativeViews() {
        if (headerView != null) headerView.setVisibility(View.GONE);
        if (footerView != null) footerView.setVisibility(View.GONE);
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    /**
     * Hides both ad containers without destroying their managers; use destroyAds to release them.
     */
    public final void hideBannerAds() {
        if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
        if (nativeContainer != null) nativeContainer.setVisibility(View.GONE);
    }
}
