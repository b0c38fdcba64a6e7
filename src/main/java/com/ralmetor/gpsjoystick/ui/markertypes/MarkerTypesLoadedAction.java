/*
 * Success callback of loadMarkerTypes on the main thread. It makes the loaded list the activity's
 * list and shows the content view. It then builds a new adapter tied to the activity and its
 * selection set, and attaches any ad the loader already holds. Every successful load, including
 * retries and reloads after a download, replaces the whole adapter this way.
 */
package com.ralmetor.gpsjoystick.ui.markertypes;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import rx.functions.Action1;

import app.ads2.NativeAdLoader;

import app.data.SettingKey;

import java.util.List;

public final class MarkerTypesLoadedAction implements Action1 {

    public final MarkerTypesActivity activity;

    public MarkerTypesLoadedAction(MarkerTypesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object o) {
        List loadedMarkerTypes = (List) o;
        // The list becomes shared, so the activity's later set and add calls change what the
        // adapter shows.
        activity.markerTypes = loadedMarkerTypes;
        activity.showViewState(BetterViewAnimator.State.CONTENT);
        activity.adapter = new MarkerTypesAdapter(activity, activity.markerTypes, activity.selectedIds,
                (String) activity.dataManager.prefs.get(SettingKey.NATIVE_AD_SIZE, "small"));
        MarkerTypesAdapter adapter = activity.adapter;
        adapter.listener = activity;
        // nativeAdLoader is null when ads were not requested. A loaded Google ad takes precedence,
        // and the creative is used only when there is none.
        NativeAdLoader nativeAdLoader = activity.nativeAdLoader;
        if (nativeAdLoader != null) {
            NativeAd loadedNativeAd = nativeAdLoader.nativeAd;
            if (loadedNativeAd != null) {
                adapter.nativeAd = loadedNativeAd;
                adapter.nativeAdCreative = null;
                adapter.notifyDataSetChanged();
            } else {
                AdDecisionData.NativeAdCreative creative = nativeAdLoader.adCreative;
                if (creative != null && adapter.nativeAd == null) {
                    adapter.nativeAdCreative = creative;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // The adapter is attached last, so its first layout already counts the ad row.
        activity.mMarkerTypesList.setAdapter(activity.adapter);
    }
}
