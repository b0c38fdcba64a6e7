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
        // kinds 0 to 3 map to InterstitialAdManager, mediation FullScreenAdHolder, AppOpenAdHolder
        // and PrefetchAdHolder. Any other value is treated as a ShowAdHolder.
        switch (kind) {
            case 0: {
                InterstitialAdManager mgr = (InterstitialAdManager) target;
                AnalyticsLogger analytics = mgr.analytics;
                String source = mgr.source;
                Bundle bundle = new Bundle();
                // A null source is logged as "unknown", so the parameter is always present.
                bundle.putString("source", source == null ? "unknown" : source);
                analytics.analytics.logEvent(bundle, "interstitial_clicked");
                break;
            }
            case 1:
                super.onAdClicked();
                ((app.mediation.FullScreenAdHolder) target).adListener.onAdClicked();
                break;
            case 2:
                super.onAdClicked();
                ((app.mediation.AppOpenAdHolder) target).adListener.onAdClicked();
                break;
            case 3:
                super.onAdClicked();
                ((app.mediation2.PrefetchAdHolder) target).adListener.onAdClicked();
                break;
            default:
                super.onAdClicked();
                ((app.mediation2.ShowAdHolder) target).adListener.onAdClicked();
                break;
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
                // Cleared before reloading, because loadInterstitial requests only when loadedAd
                // is null.
                mgr.loadedAd = null;
                AdManager host = mgr.host;
                if (host != null && host.isFlowStarted) {
                    // The callback is taken and cleared before it runs, so it runs at most once.
                    // It also runs for a released manager.
                    Runnable callback = host.pendingCallback;
                    if (callback != null) {
                        host.pendingCallback = null;
                        callback.run();
                    }
                }
                // A released manager stops here, with no state reset and no new load.
                if (!mgr.released) {
                    mgr.showing = false;
                    // Reset so the next request logs interstitial_requested again.
                    mgr.requestLogged = false;
                    mgr.loadInterstitial();
                    mgr.scheduleLoad();
                }
                break;
            }
            case 1:
                super.onAdDismissedFullScreenContent();
                ((app.mediation.FullScreenAdHolder) target).adListener.onAdClosed();
                break;
            case 2:
                super.onAdDismissedFullScreenContent();
                ((app.mediation.AppOpenAdHolder) target).adListener.onAdClosed();
                break;
            case 3:
                super.onAdDismissedFullScreenContent();
                ((app.mediation2.PrefetchAdHolder) target).adListener.onAdClosed();
                break;
            default:
                super.onAdDismissedFullScreenContent();
                ((app.mediation2.ShowAdHolder) target).adListener.onAdClosed();
                break;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Unlike click and dismiss, only kind 4 reaches ShowAdHolder here. kind 0 and unknown
        // values get only the base behaviour.
        switch (kind) {
            case 1:
                super.onAdFailedToShowFullScreenContent(adError);
                ((app.mediation.FullScreenAdHolder) target).adListener.onAdFailedToShow(adError.getCode(), adError.toString());
                break;
            case 2:
                super.onAdFailedToShowFullScreenContent(adError);
                ((app.mediation.AppOpenAdHolder) target).adListener.onAdFailedToShow(adError.getCode(), adError.toString());
                break;
            case 3:
                super.onAdFailedToShowFullScreenContent(adError);
                ((app.mediation2.PrefetchAdHolder) target).adListener.onAdFailedToShow(adError.getCode(), adError.toString());
                break;
            case 4:
                super.onAdFailedToShowFullScreenContent(adError);
                ((app.mediation2.ShowAdHolder) target).adListener.onAdFailedToShow(adError.getCode(), adError.toString());
                break;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                break;
        }
    }

    @Override
    public void onAdImpression() {
        // As with show failures, kind 0 impressions are not forwarded anywhere.
        switch (kind) {
            case 1:
                super.onAdImpression();
                ((app.mediation.FullScreenAdHolder) target).adListener.onAdImpression();
                break;
            case 2:
                super.onAdImpression();
                ((app.mediation.AppOpenAdHolder) target).adListener.onAdImpression();
                break;
            case 3:
                super.onAdImpression();
                ((app.mediation2.PrefetchAdHolder) target).adListener.onAdImpression();
                break;
            case 4:
                super.onAdImpression();
                ((app.mediation2.ShowAdHolder) target).adListener.onAdImpression();
                break;
            default:
                super.onAdImpression();
                break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // As with show failures, kind 0 openings are not forwarded anywhere.
        switch (kind) {
            case 1:
                super.onAdShowedFullScreenContent();
                ((app.mediation.FullScreenAdHolder) target).adListener.onAdOpened();
                break;
            case 2:
                super.onAdShowedFullScreenContent();
                ((app.mediation.AppOpenAdHolder) target).adListener.onAdOpened();
                break;
            case 3:
                super.onAdShowedFullScreenContent();
                ((app.mediation2.PrefetchAdHolder) target).adListener.onAdOpened();
                break;
            case 4:
                super.onAdShowedFullScreenContent();
                ((app.mediation2.ShowAdHolder) target).adListener.onAdOpened();
                break;
            default:
                super.onAdShowedFullScreenContent();
                break;
        }
    }
}
