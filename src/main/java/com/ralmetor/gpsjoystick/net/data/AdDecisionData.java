package com.ralmetor.gpsjoystick.net.data;

/**
 * The ad server's decision: the app's own native ad, banner and interstitial to show, if any.
 */
public final class AdDecisionData {
    public NativeAdCreative nativeAd;
    public SelfServeAd banner;
    public SelfServeAd interstitial;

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

    /**
     * A self-serve banner or interstitial: an image that opens a link; the interstitial also has a
     * title and a button text.
     */
    public static final class SelfServeAd {
        public String imageUrl;
        public String clickUrl;
        public String title;
        public String buttonText;

        public boolean isValid() {
            return imageUrl != null && !imageUrl.isEmpty() && clickUrl != null && !clickUrl.isEmpty();
        }
    }
}
