/*
 * Deferred map action that places the start point at a fixed latitude, longitude and altitude. It
 * stores the point as the map fragment's start coordinate, clears any drawn route, then sets the
 * start marker.
 */
package com.ralmetor.gpsjoystick.ui.main;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.model.Coordinate;

public final class MapCoordinateAction implements rx.functions.Action0 {
    public final MainActivity activity;
    public final double latitude;
    public final double longitude;
    public final double altitude;

    public MapCoordinateAction(MainActivity mainActivity, double latitude, double longitude, double altitude) {
        this.activity = mainActivity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public final void call() {
        double latitude = this.latitude;
        double longitude = this.longitude;
        double altitude = this.altitude;
        String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
        MapFragment mapFragment = this.activity.findMapFragment();
        // The altitude is always boxed here, so both the coordinate and the marker get a non-null
        // altitude.
        Double boxedAltitude = Double.valueOf(altitude);
        // getClass() throws NullPointerException if no map fragment is found, before any fragment
        // state changes.
        mapFragment.getClass();
        LatLng latLng = new LatLng(latitude, longitude);
        mapFragment.startCoordinate = Coordinate.from(latLng, boxedAltitude);
        mapFragment.mRouteMapView.onClearRouteClick();
        mapFragment.mRouteMapView.setStartMarker(latLng, boxedAltitude);
    }
}
