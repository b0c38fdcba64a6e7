/*
 * Handles each Integer a waypoint import emits: an index of 0 or more is added to the fragment's
 * saved set and its row is refreshed, while -1 or less is ignored.
 */
package com.ralmetor.gpsjoystick.ui.gpx.waypoint;

import androidx.recyclerview.widget.RecyclerView;

import app.folders.FolderTreeAdapter;

import rx.functions.Action1;

public final class IndexImportCallback implements Action1 {

    public final GPXWayPointFragment listener;

	public IndexImportCallback(GPXWayPointFragment listener) {
		this.listener = listener;
	}

	@Override
	public final void call(Object o) {
		Integer index = (Integer) o;
		int index2;
		if ((index2 = index) > -1) {
			GPXWayPointFragment fragment = listener;
			//Mark the waypoint as saved
			fragment.savedIndices.add(index);
			RecyclerView.Adapter listener = null;
			if ((listener = fragment.mList.getAdapter()) instanceof FolderTreeAdapter) {
				listener.notifyDataSetChanged();
			} else {
				fragment.adapter.notifyItemChanged(index2);
			}
		}
	}
}
