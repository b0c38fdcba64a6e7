/*
 * Opens a map of one marker type when the add button on that type's card is tapped. It reaches the
 * screen by casting the adapter's listener to MarkerTypesActivity, and does nothing while no
 * listener is set. It builds a MarkerMapView and lays it over the activity's content layout. The
 * map view gets the type together with its index in the list, not its row in the adapter.
 */
package com.ralmetor.gpsjoystick.ui.markertypes;

import android.view.View;
import android.widget.FrameLayout;

import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.widgets.MarkerMapView;

import markertypes.MarkerTypesActionListener;

public final class MarkerTypeClickListener implements View.OnClickListener {

    public final MarkerType markerType;
    public final MarkerTypesAdapter adapter;
    public final MarkerTypesAdapter.MarkerTypesViewHolder holder;

    public MarkerTypeClickListener(MarkerTypesAdapter adapter, MarkerType markerType, MarkerTypesAdapter.MarkerTypesViewHolder holder) {
        this.adapter = adapter;
        this.markerType = markerType;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MarkerTypesActionListener listener = adapter.listener;
        if (listener != null) {
            // getAdapterPosition counts the ad row. With the ad shown, row 3 becomes index 2
            // through toMarkerTypeIndex.
            int position = holder.getAdapterPosition();
            MarkerTypesActivity activity = (MarkerTypesActivity) listener;
            int position1 = activity.adapter.toMarkerTypeIndex(position);
            // The mapOpen flag keeps a second tap from stacking another map view on top of the
            // first.
            if (!activity.mapOpen) {
                activity.mapOpen = true;
                // The add button and the download item stay hidden while the map is open, and
                // onMapCloseClick shows them again.
                activity.mAddButton.hide();
                activity.downloadMenuItem.setVisible(false);
                MarkerType markerType = this.markerType;
                activity.markerMapView = new MarkerMapView(activity);
                activity.markerMapView.setMarkerType(markerType, position1);
                activity.getToolbar().setTitle(markerType.getName());
                activity.markerMapView.setOnActionListener(activity);
                activity.mContentLayout.addView(activity.markerMapView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
