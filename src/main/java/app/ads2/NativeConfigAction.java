package app.ads2;

import com.ralmetor.gpsjoystick.net.data.AdDecisionData;

import rx.functions.Action1;

/**
 * The ad server's decision for the main screen's native ad: the AdMob ad is requested, and a valid
 * creative of the decision shows until it arrives.
 */
public final class NativeConfigAction implements Action1 {
    public final NativeAdManager manager;

    public NativeConfigAction(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object value) {
        AdDecisionData decision = (AdDecisionData) value;
        manager.refreshAds();
        if (decision != null && decision.nativeAd != null && decision.nativeAd.isValid()) {
            manager.showCreative(decision.nativeAd);
        }
    }
}
