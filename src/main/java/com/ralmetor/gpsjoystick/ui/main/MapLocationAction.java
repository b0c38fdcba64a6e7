/*
 * Deferred map action that moves the map's start point. Kind 0 takes latitude, longitude and
 * altitude from a PlaceLocation, and every other kind takes a bare LatLng with no altitude. In
 * both cases the point becomes the map fragment's start coordinate, any drawn route is cleared,
 * and the start marker is placed there.
 */
package com.ralmetor.gpsjoystick.ui.main;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;

public final class MapLocationAction implements rx.functions.Action0 {
    public final int kind;
    public final MainActivity activity;
    /**
     * A PlaceLocation for kind 0 and a LatLng otherwise; any other type fails with
     * ClassCastException when call runs.
     */
    public final Object argument;

    public MapLocationAction(MainActivity mainActivity, Object argument, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.argument = argument;
    }

    @Override
    public final void call() {
        int kind = this.kind;
        Object argument = this.argument;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0: {
                PlaceLocation placeLocation = (PlaceLocation) argument;
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MapFragment mapFragment = mainActivity.findMapFragment();
                double latitude = placeLocation.getLatitude();
                double longitude = placeLocation.getLongitude();
                // Passed on unchanged to both the coordinate and the marker, unlike the default
                // branch, which always passes null.
                Double altitude = placeLocation.getAltitude();
                // Throws NullPointerException if no map fragment is found, before startCoordinate
                // is written.
                mapFragment.getClass();
                LatLng latLng = new LatLng(latitude, longitude);
                mapFragment.startCoordinate = Coordinate.from(latLng, altitude);
                mapFragment.mRouteMapView.onClearRouteClick();
                mapFragment.mRouteMapView.setStartMarker(latLng, altitude);
                return;
            }
            default: {
                LatLng latLng = (LatLng) argument;
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MapFragment mapFragment = mainActivity.findMapFragment();
                mapFragment.getClass();
                mapFragment.startCoordinate = Coordinate.from(latLng, null);
                mapFragment.mRouteMapView.onClearRouteClick();
                mapFragment.mRouteMapView.setStartMarker(latLng, null);
                return;
            }
        }
    }
}
