/*
 * Feeds ads into the favorites list adapter from two sources, a native ad or a creative, and
 * refreshes the whole list after each change. Between them, these callbacks keep at most one of
 * the two set on the adapter. A callback that arrives while the activity has no adapter is
 * dropped.
 */
package favorites.handlers;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesPlaceAdapter;

import app.ads2.NativeAdListener2;

public final class FavoritesAdLoader implements NativeAdListener2 {
    public final FavoritesActivity activity;

    public FavoritesAdLoader(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd value) {
        NativeAd nativeAd = value;
        FavoritesPlaceAdapter placeAdapter = activity.adapter;
        if (placeAdapter != null) {
            placeAdapter.nativeAd = nativeAd;
            // A native ad always wins, so any creative set before is cleared.
            placeAdapter.nativeAdCreative = null;
            placeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreativeLoaded(AdDecisionData.NativeAdCreative value) {
        AdDecisionData.NativeAdCreative creative = value;
        FavoritesPlaceAdapter placeAdapter = activity.adapter;
        if (placeAdapter != null) {
            // A creative never replaces a native ad that is already set.
            if (placeAdapter.nativeAd == null) {
                placeAdapter.nativeAdCreative = creative;
                placeAdapter.notifyDataSetChanged();
            }
        }
    }
}
