package com.ralmetor.gpsjoystick.ui.routes;

import com.ralmetor.gpsjoystick.model.Route;

import listeners.RouteRequestCallback;

import oi.b_2;

public final class RouteInsertObserver implements RouteRequestCallback, b_2 {
    public final RoutesActivity activity;

    public RouteInsertObserver(RoutesActivity activity) {
        this.activity = activity;
    }

    @Override
public void onRequestFinished() {
        activity.mAddButton.f(true);
    }

    @Override
public void call(Object t) {
        Route route = (Route) t;
        activity.displayedRoutes.add(route);
        // The new route is last in displayedRoutes, so its position comes from size - 1. With 4
        // routes, data index 3 is mapped by toAdapterPosition.
        int adapterPosition = activity.adapter.toAdapterPosition(activity.displayedRoutes.size() - 1);
        activity.adapter.notifyItemInserted(adapterPosition);
        activity.mRoutesList.M();
        activity.mRoutesList.d0(adapterPosition);
        // An empty allRoutes means no search copy is held. Only when it has entries is the route
        // added there and the current query reapplied.
        if (!activity.allRoutes.isEmpty()) {
            activity.allRoutes.add(route);
            activity.filterRoutes(activity.searchView.getQuery().toString());
        }
    }
}
