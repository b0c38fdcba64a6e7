/*
 * Receives native ad load events for the routes screen, stores the ad on the route list adapter
 * and redraws the whole list. A loaded native ad always replaces any stored creative, while a
 * creative is taken only while no native ad is held, so the native ad wins whichever arrives
 * first. Both callbacks do nothing while the screen has no adapter.
 */
package listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.routes.RouteListAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import app.ads2.NativeAdListener2;

public final class RoutesNativeAdListener implements NativeAdListener2 {
    public final RoutesActivity activity;

    public RoutesNativeAdListener(RoutesActivity routesActivity) {
        this.activity = routesActivity;
    }

    @Override // app.ads2.NativeAdListener2
    public final void onCreativeLoaded(AdDecisionData.NativeAdCreative nativeAdCreative) {
        RoutesActivity routesActivity = this.activity;
        if (routesActivity.adapter != null) {
            RouteListAdapter routeListAdapter = routesActivity.adapter;
            if (routeListAdapter.nativeAd == null) {
                routeListAdapter.nativeAdCreative = nativeAdCreative;
                routeListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override // app.ads2.NativeAdListener2
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        RoutesActivity routesActivity = this.activity;
        if (routesActivity.adapter != null) {
            RouteListAdapter routeListAdapter = routesActivity.adapter;
            routeListAdapter.nativeAd = nativeAd;
            routeListAdapter.nativeAdCreative = null;
            routeListAdapter.notifyDataSetChanged();
        }
    }
}
