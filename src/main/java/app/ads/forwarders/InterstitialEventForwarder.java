package app.ads.forwarders;

import app.state.UserTierResolver;

import com.google.ads.mediation.unity.UnityAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/**
 * Forwards adState changes from Unity's interstitial ad callbacks to the Google adapter listener.
 */
public final class InterstitialEventForwarder {
    /** The adapter reported as the source of each event. */
    public final UnityAdapter adapter;

    /** The listener that receives the events. */
    public final MediationInterstitialListener listener;

    public InterstitialEventForwarder(MediationInterstitialListener listener,
            UnityAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }
    /**
     * Resolved values 0 to 4 select loaded, opened, clicked, closed and left-application, with the
     * adapter as the source; any other value is ignored.
     */
    public void dispatchEvent(int adState) {

        // A null listener turns every event into a no-op instead of throwing.
        if (listener == null) {
            return;
        }
        int value = adState;

        if (value == 0) {

            listener.onAdLoaded(adapter);

        } else if (value == 1) {

            listener.onAdOpened(adapter);

        } else if (value == 2) {

            listener.onAdClicked(adapter);

        } else if (value == 3) {

            listener.onAdClosed(adapter);

        } else if (value == 4) {

            listener.onAdLeftApplication(adapter);
        }
    }
}
