package app.ads2;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;

/**
 * Receives the AdMob native ad and, through call, the ad decision data.
 */
public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener, rx.functions.Action1 {
    public final NativeAdLoader owner;

    public NativeAdListener(final NativeAdLoader nativeLoader) {
        owner = nativeLoader;
    }

    @Override public void onNativeAdLoaded(final NativeAd nativeAd) {
        final NativeAdLoader owner = this.owner;
        final Activity activity = owner.activity;
        // An ad that arrives after release or once the activity is finishing or destroyed is
        // destroyed instead of kept.
        if (owner.isReleased) {
            nativeAd.destroy();
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        owner.nativeAd = nativeAd;
        // Once set, a later creative no longer notifies the listener.
        owner.isLoaded = true;
        final NativeAdListener2 listener = owner.listener;
        if (listener != null) {
            listener.onNativeAdLoaded(nativeAd);
        }
    }

    @Override public void call(final Object value) {
        final AdDecisionData decisionData = (AdDecisionData) value;
        final NativeAdLoader nativeLoader = owner;
        // A valid creative is always stored, but the listener hears of it only while no AdMob
        // native ad has loaded.
        if (!nativeLoader.isReleased && decisionData != null) {
            final AdDecisionData.NativeAdCreative adCreative = decisionData.nativeAd;
            if (adCreative != null && adCreative.isValid()) {
                nativeLoader.adCreative = decisionData.nativeAd;
                if (!nativeLoader.isLoaded) {
                    final NativeAdListener2 listener = nativeLoader.listener;
                    if (listener != null) {
                        listener.onCreativeLoaded(adCreative);
                    }
                }
            }
        }
    }
}
