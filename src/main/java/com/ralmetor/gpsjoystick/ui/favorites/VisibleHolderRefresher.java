/*
 * A Runnable that keeps place-row distances current for as long as it stays posted on the
 * activity's mainHandler; other row types on screen are skipped.
 */
package com.ralmetor.gpsjoystick.ui.favorites;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class VisibleHolderRefresher implements Runnable {

    public final FavoritesActivity activity;

    public VisibleHolderRefresher(FavoritesActivity activity) {
        this.activity = activity;
    }

    // Refreshes the visible place rows and reschedules itself every second
    @Override public final void run() {
        // With no adapter yet, no rows are touched, but the next run is still posted.
        if (activity.adapter != null) {
            int first = ((LinearLayoutManager) activity.mFavoritesList.getLayoutManager()).findFirstVisibleItemPosition();
            int last  = ((LinearLayoutManager) activity.mFavoritesList.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                RecyclerView.ViewHolder h = activity.mFavoritesList.findViewHolderForAdapterPosition(i);
                if (h instanceof FavoritesAdapter.PlaceLocationViewHolder) {
                    ((FavoritesAdapter.PlaceLocationViewHolder) h).updateDistance();
                }
            }
        }
        // Posted on every run, so the loop continues until this callback is removed from
        // mainHandler.
        activity.mainHandler.postDelayed(this, 1000);
    }
}
