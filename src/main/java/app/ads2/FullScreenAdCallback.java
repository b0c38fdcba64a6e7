/*
 * Full-screen content callback whose behaviour is chosen by kind; only kind 0, with an
 * InterstitialAdManager as target, has custom handling, and InterstitialLoadCallback attaches it
 * to each loaded AdMob interstitial. A click logs an event tagged with the manager's source.
 * Dismissal logs, drops the shown ad, runs the host's pending callback once and, unless the
 * manager is released, restarts both prefetch paths. The remaining events fall through to the base
 * class for every kind.
 */
package app.ads2;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final int kind;
    public final Object target;

    public FullScreenAdCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdClicked() {
        // Kind 0 is InterstitialAdManager. The SCAR adapters' kinds are kept in
        // FullScreenAdCallbackLibraryParts, out of the build.
        switch (kind) {
            case 0: {
                // The cast assumes kind 0 was built with an InterstitialAdManager; another target
                // type throws ClassCastException here.
                InterstitialAdManager mgr = (InterstitialAdManager) target;
                AnalyticsLogger analytics = mgr.analytics;
                String source = mgr.source;
                Bundle bundle = new Bundle();
                bundle.putString("source", source == null ? "unknown" : source);
                analytics.analytics.logEvent(bundle, "interstitial_clicked");
                break;
            }
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0: {
                InterstitialAdManager mgr = (InterstitialAdManager) target;
                AnalyticsLogger analytics = mgr.analytics;
                String source = mgr.source;
                Bundle bundle = new Bundle();
                bundle.putString("source", source == null ? "unknown" : source);
                analytics.analytics.logEvent(bundle, "interstitial_dismissed");
                // With loadedAd null, isAdReady relies on the self-serve path and loadInterstitial
                // may request a new AdMob ad.
                mgr.loadedAd = null;
                AdManager host = mgr.host;
                if (host != null && host.isFlowStarted) {
                    Runnable callback = host.pendingCallback;
                    if (callback != null) {
                        // The field is cleared before the callback runs, so it runs at most once
                        // even if the callback leads back here.
                        host.pendingCallback = null;
                        callback.run();
                    }
                }
                if (!mgr.released) {
                    mgr.showing = false;
                    // Resetting requestLogged lets the next prefetch log a fresh
                    // interstitial_requested event.
                    mgr.requestLogged = false;
                    mgr.loadInterstitial();
                    mgr.scheduleLoad();
                }
                break;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // kind 0 and unknown values get only the base behaviour.
        switch (kind) {
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                break;
        }
    }

    @Override
    public void onAdImpression() {
        switch (kind) {
            default:
                super.onAdImpression();
                break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (kind) {
            default:
                super.onAdShowedFullScreenContent();
                break;
        }
    }
}
