package com.ralmetor.gpsjoystick.net.data;

/**
 * The ad server's decision: the app's own native ad to show, if any.
 */
public final class AdDecisionData {
    public NativeAdCreative nativeAd;

    public static final class NativeAdCreative {
        public String headline;
        public String body;
        public String iconUrl;
        public String callToAction;
        public String clickUrl;

        public boolean isValid() {
            return headline != null && !headline.isEmpty() && clickUrl != null && !clickUrl.isEmpty();
        }
    }
}
