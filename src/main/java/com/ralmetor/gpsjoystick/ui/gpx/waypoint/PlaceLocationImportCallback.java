/*
 * On a successful favorite save, marks the waypoint at the position fixed at construction as saved
 * and refreshes the list; the saved PlaceLocation itself is only cast, not used.
 */
package com.ralmetor.gpsjoystick.ui.gpx.waypoint;

import androidx.recyclerview.widget.RecyclerView;

import app.folders.FolderTreeAdapter;

import com.ralmetor.gpsjoystick.model.PlaceLocation;

import rx.functions.Action1;

public final class PlaceLocationImportCallback implements Action1 {

    public final GPXWayPointFragment listener;
    public final int index;

    public PlaceLocationImportCallback(GPXWayPointFragment listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void call(Object o) {
	    PlaceLocation location = (PlaceLocation) o;
	    int index = this.index;
	    if (index > -1) {
		    GPXWayPointFragment fragment = listener;
		    //Mark the waypoint as saved
		    fragment.savedIndices.add(index);
		    RecyclerView.Adapter listener = null;
		    if ((listener = fragment.mList.getAdapter()) instanceof FolderTreeAdapter) {
			    listener.notifyDataSetChanged();
		    } else {
			    fragment.adapter.notifyItemChanged(index);
		    }
	    }
	    // Logged for every success, including when the index is -1 and nothing is marked.
	    listener.analytics.logFavoriteSaved("gpx_import");
    }
}
