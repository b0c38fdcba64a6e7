/*
 * Feeds ad content into the marker types adapter, with a loaded native ad taking precedence over a
 * creative. Events that arrive while the activity has no adapter are dropped.
 */
package markertypes;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesAdapter;

import app.ads2.NativeAdListener2;

public final class NativeAdListener implements NativeAdListener2 {
    public final MarkerTypesActivity activity;

    public NativeAdListener(MarkerTypesActivity activity) {
        this.activity = activity;
    }

    @Override public final void onNativeAdLoaded(NativeAd nativeAd) {
        MarkerTypesAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.nativeAd = nativeAd;
            // Clearing the creative means the adapter never holds both at once.
            adapter.nativeAdCreative = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override public final void onCreativeLoaded(AdDecisionData.NativeAdCreative creative) {
        MarkerTypesAdapter adapter = activity.adapter;
        // A creative that arrives after a native ad is ignored, so the order of arrival never lets
        // it win.
        if (adapter != null && adapter.nativeAd == null) {
            adapter.nativeAdCreative = creative;
            adapter.notifyDataSetChanged();
        }
    }
}
