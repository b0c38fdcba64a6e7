/*
 * Deferred map action that updates the map from the activity's state when call runs rather than
 * from a passed value. Kind 0 draws the selected route, kind 1 sets the start point from the
 * selected place, and any other kind shows the live position.
 */
package com.ralmetor.gpsjoystick.ui.main;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;

public final class MapRouteUpdateAction implements rx.functions.Action0 {
    public final int kind;
    public final MainActivity activity;

    public MapRouteUpdateAction(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void call() {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0: {
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MapFragment mapFragment = mainActivity.findMapFragment();
                // selectedRoute is read at run time without a check, so it must be set by then.
                Route route = mainActivity.selectedRoute;
                mapFragment.mRouteMapView.setRouteMode(true);
                mapFragment.mRouteMapView.loadRoute(route.getCoordinates());
                return;
            }
            case 1: {
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MapFragment mapFragment = mainActivity.findMapFragment();
                // These are the same steps as MapLocationAction kind 0, but the place comes from
                // the activity's selectedPlace, which must be non-null.
                double latitude = mainActivity.selectedPlace.getLatitude();
                double longitude = mainActivity.selectedPlace.getLongitude();
                Double altitude = mainActivity.selectedPlace.getAltitude();
                mapFragment.getClass();
                LatLng latLng = new LatLng(latitude, longitude);
                mapFragment.startCoordinate = Coordinate.from(latLng, altitude);
                mapFragment.mRouteMapView.onClearRouteClick();
                mapFragment.mRouteMapView.setStartMarker(latLng, altitude);
                return;
            }
            default: {
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MapFragment mapFragment = mainActivity.findMapFragment();
                // The position is cached on the fragment first. Then the route is cleared, route
                // options are set, and the current marker is moved to that cached position.
                mapFragment.currentPosition = mapFragment.locationSource.getCurrentPosition();
                mapFragment.mRouteMapView.onClearRouteClick();
                mapFragment.mRouteMapView.setRouteOptions();
                mapFragment.mRouteMapView.setCurrentMarkerPosition(mapFragment.currentPosition);
                return;
            }
        }
    }
}
