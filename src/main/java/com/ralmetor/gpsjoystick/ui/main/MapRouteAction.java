/*
 * Deferred map action that switches the route map view into route mode and loads the given route's
 * coordinates. Kind 0 and every other kind run the same steps.
 */
package com.ralmetor.gpsjoystick.ui.main;

import com.ralmetor.gpsjoystick.model.Route;

public final class MapRouteAction implements rx.functions.Action0 {
    public final int kind;
    public final MainActivity activity;
    /**
     * Must be non-null when call runs, since its coordinates are read without a check.
     */
    public final Route route;

    public MapRouteAction(MainActivity mainActivity, Route route, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.route = route;
    }

    @Override
    public final void call() {
        int kind = this.kind;
        Route route = this.route;
        MainActivity mainActivity = this.activity;
        // MainActivityAction queues kind 1 when a loaded route is applied and kind 0 when a route
        // is started.
        switch (kind) {
            case 0: {
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MapFragment mapFragment = mainActivity.findMapFragment();
                mapFragment.mRouteMapView.setRouteMode(true);
                mapFragment.mRouteMapView.loadRoute(route.getCoordinates());
                return;
            }
            default: {
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MapFragment mapFragment = mainActivity.findMapFragment();
                mapFragment.mRouteMapView.setRouteMode(true);
                mapFragment.mRouteMapView.loadRoute(route.getCoordinates());
                return;
            }
        }
    }
}
