package com.ralmetor.gpsjoystick.model;

import org.parceler.Parcel;
import org.parceler.ParcelFactory;
import org.parceler.ParcelProperty;

import app.model.CoordinateBuilder;
import app.model.CoordinateBuilderImpl;
import app.model.CoordinateImpl;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point; altitude is null when unknown.
 */
@Parcel
public abstract class Coordinate {

    public static CoordinateBuilder builder() {
        return new CoordinateBuilderImpl();
    }

    @ParcelFactory
    public static Coordinate create(@ParcelProperty("latitude") double latitude, @ParcelProperty("longitude") double longitude,
            @ParcelProperty("altitude") Double altitude) {
        return new CoordinateImpl(latitude, longitude, altitude);
    }

    public static Coordinate from(LatLng latLng, Double altitude) {
        return new CoordinateImpl(latLng.latitude, latLng.longitude, altitude);
    }

    @ParcelProperty("latitude")
    public abstract double getLatitude();

    @ParcelProperty("longitude")
    public abstract double getLongitude();

    @ParcelProperty("altitude")
    public abstract Double getAltitude();

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public abstract CoordinateBuilder toBuilder();
}
