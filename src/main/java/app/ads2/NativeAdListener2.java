/*
 * Callback contract for native ads: one method receives a loaded creative decision, the other a
 * loaded Google Mobile Ads native ad.
 */
package app.ads2;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;

public interface NativeAdListener2 {
    void onCreativeLoaded(AdDecisionData.NativeAdCreative nativeAdCreative);

    void onNativeAdLoaded(NativeAd nativeAd);
}
