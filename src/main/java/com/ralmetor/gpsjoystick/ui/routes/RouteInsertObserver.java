/*
 * Serves the routes screen in two roles: closing its search view shows the add button again, and
 * each route passed to call is appended to the displayed list, announced to the adapter and
 * scrolled into view.
 */
package com.ralmetor.gpsjoystick.ui.routes;

import androidx.appcompat.widget.SearchView;

import com.ralmetor.gpsjoystick.model.Route;

import rx.functions.Action1;

public final class RouteInsertObserver implements SearchView.OnCloseListener, Action1 {
    public final RoutesActivity activity;

    public RouteInsertObserver(RoutesActivity activity) {
        this.activity = activity;
    }

    @Override
public boolean onClose() {
        activity.mAddButton.show();
        // Returning false lets the search view carry out its default close handling.
        return false;
    }

    @Override
public void call(Object t) {
        Route route = (Route) t;
        activity.displayedRoutes.add(route);
        // The new route is the last data index, which toAdapterPosition maps to the adapter
        // position used for the notify and scroll.
        int adapterPosition = activity.adapter.toAdapterPosition(activity.displayedRoutes.size() - 1);
        activity.adapter.notifyItemInserted(adapterPosition);
        activity.mRoutesList.invalidateItemDecorations();
        activity.mRoutesList.scrollToPosition(adapterPosition);
        // allRoutes is extended only when it already holds items; the current search text is then
        // applied again through filterRoutes.
        if (!activity.allRoutes.isEmpty()) {
            activity.allRoutes.add(route);
            activity.filterRoutes(activity.searchView.getQuery().toString());
        }
    }
}
