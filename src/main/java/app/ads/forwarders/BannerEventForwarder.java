/*
 * Turns an integer ad-state code reported for a Unity banner into the matching
 * MediationBannerListener callback. The held banner ad is passed to the callback as the event's
 * source.
 */
package app.ads.forwarders;

import app.state.UserTierResolver;

import com.google.ads.mediation.unity.UnityBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerListener;

public final class BannerEventForwarder {


    public final MediationBannerListener listener;

    public final UnityBannerAd ad;

    public BannerEventForwarder(MediationBannerListener listener, UnityBannerAd ad) {

        this.listener = listener;

        this.ad = ad;

    }
    public void dispatchEvent(int adState) {

        // With no listener, the event is dropped.
        if (listener == null) {
            return;
        }
        int value = adState;

        // Codes 0 to 4 map to loaded, opened, clicked, closed and left-application, in that order;
        // any other code, such as 5 or -1, does nothing.
        if (value == 0) {
            listener.onAdLoaded(ad);

        } else if (value == 1) {

            listener.onAdOpened(ad);

        } else if (value == 2) {

            listener.onAdClicked(ad);

        } else if (value == 3) {

            listener.onAdClosed(ad);

        } else if (value == 4) {

            listener.onAdLeftApplication(ad);

        }
    }
}
