package app.ads2;

import android.view.ViewGroup;

import app.adplugin.PluginBannerRequest;
import app.adplugin.PluginBannerSlot;
import app.mediation.BannerLoadRequest;
import app.mediation.BannerSlot;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Library code that R8 had merged into AdEventForwarder: the Unity Ads SCAR adapters' banner
 * listeners (types 2 and 3), which forward each event to the adapter's callback. Nothing in the
 * app creates them. They are kept here as they were, out of the build (exclude list), so that
 * AdEventForwarder builds with the app's own banner types.
 */
final class AdEventForwarderLibraryParts extends AdListener {
    public final int type = 2;
    public final Object target = null;

    public void onAdClicked() {
        switch (type) {
            case 2:
                // The base listener runs before the owner's callback in every forwarding branch.
                super.onAdClicked();
                ((BannerLoadRequest) target).callback.onAdClicked();
                break;

            case 3:
                super.onAdClicked();
                ((PluginBannerRequest) target).callback.onAdClicked();
                break;

        }
    }

    public void onAdClosed() {
        switch (type) {
            case 2:
                super.onAdClosed();
                ((BannerLoadRequest) target).callback.onAdClosed();
                break;

            case 3:
                super.onAdClosed();
                ((PluginBannerRequest) target).callback.onAdClosed();
                break;

        }
    }

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (type) {
            case 2: {
                super.onAdFailedToLoad(loadAdError);
                final var adListener = (BannerLoadRequest) target;
                final BannerSlot slot = adListener.slot;
                final ViewGroup container = slot.parent;
                // The failed view is taken out of its parent before the callback hears of the
                // failure, and only when both the parent and the view exist.
                if (container != null && slot.adView != null) {
                    container.removeView(slot.adView);
                }

                adListener.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                break;
            }

            // This covers type 3 and any other unlisted type.
            default: {
                super.onAdFailedToLoad(loadAdError);
                final var adListener = (PluginBannerRequest) target;
                final PluginBannerSlot slot = adListener.slot;
                final ViewGroup container = slot.parent;
                if (container != null && slot.adView != null) {
                    container.removeView(slot.adView);
                }

                adListener.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                break;
            }


        }
    }

    public void onAdImpression() {
        switch (type) {
            case 2:
                super.onAdImpression();
                ((BannerLoadRequest) target).callback.onAdImpression();
                break;

            case 3:
                super.onAdImpression();
                ((PluginBannerRequest) target).callback.onAdImpression();
                break;

        }
    }

    public void onAdLoaded() {
        switch (type) {
            case 2:
                super.onAdLoaded();
                ((BannerLoadRequest) target).callback.onAdLoaded();
                break;

            case 3:
                super.onAdLoaded();
                ((PluginBannerRequest) target).callback.onAdLoaded();
                break;

        }
    }

    public void onAdOpened() {
        switch (type) {
            case 2:
                super.onAdOpened();
                ((BannerLoadRequest) target).callback.onAdOpened();
                break;

            case 3:
                super.onAdOpened();
                ((PluginBannerRequest) target).callback.onAdOpened();
                break;

        }
    }
}
