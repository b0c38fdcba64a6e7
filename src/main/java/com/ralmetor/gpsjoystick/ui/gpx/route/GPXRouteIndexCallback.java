/*
 * Marks a route row as saved when an import step emits its index, then refreshes the list so the
 * row shows its saved state.
 */
package com.ralmetor.gpsjoystick.ui.gpx.route;

import androidx.recyclerview.widget.RecyclerView;

import app.folders.FolderTreeAdapter;

import rx.functions.Action1;

public final class GPXRouteIndexCallback implements Action1<Integer> {
    public final GPXRouteFragment fragment;

    public GPXRouteIndexCallback(GPXRouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Integer routeIndex) {
        // Negative values mean no row was imported and are ignored; for example, 4 adds 4 to
        // savedIndices and redraws row 4.
        if (routeIndex > -1) {
            fragment.savedIndices.add(routeIndex);
            RecyclerView.Adapter listAdapter = fragment.mList.getAdapter();
            if (listAdapter instanceof FolderTreeAdapter) {
                listAdapter.notifyDataSetChanged();
            } else {
                fragment.adapter.notifyItemChanged(routeIndex);
            }
        }
    }
}
