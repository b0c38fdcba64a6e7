package app.ads2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Library code that R8 had merged into FullScreenAdCallback: the Unity Ads SCAR adapters'
 * full-screen content callbacks (kinds 1 to 4 and the ShowAdHolder fallback), which forward each
 * event to the adapter's listener. Nothing in the app creates them. They are kept here as they
 * were, out of the build (exclude list), so that FullScreenAdCallback builds with the app's own
 * interstitial kind.
 */
final class FullScreenAdCallbackLibraryParts extends FullScreenContentCallback {
    public final int kind = 1;
    public final Object target = null;

    public final void onAdClicked() {
        switch (kind) {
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

    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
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

    public void onAdFailedToShowFullScreenContent(AdError adError) {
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
        }
    }

    public void onAdImpression() {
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
        }
    }

    public void onAdShowedFullScreenContent() {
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
        }
    }
}
