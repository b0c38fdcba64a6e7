package com.ralmetor.gpsjoystick.model;

import app.model.CoordinateBuilder;
import app.model.CoordinateBuilderImpl;
import app.model.CoordinateImpl;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point; altitude is null when unknown.
 */
public abstract class Coordinate {

    public static CoordinateBuilder builder() {
        return new CoordinateBuilderImpl();
    }

    public static Coordinate from(LatLng latLng, Double altitude) {
        return new CoordinateImpl(latLng.latitude, latLng.longitude, altitude);
    }

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract Double getAltitude();

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public abstract CoordinateBuilder toBuilder();
}
