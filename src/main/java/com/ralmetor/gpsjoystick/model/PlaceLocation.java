package com.ralmetor.gpsjoystick.model;

import org.parceler.Parcel;
import org.parceler.ParcelFactory;
import org.parceler.ParcelProperty;

import app.model.PlaceLocationBuilder;
import app.model.PlaceLocationBuilderImpl;

/**
 * A favorite place. folderId is null at the top level.
 */
@Parcel
public abstract class PlaceLocation {

    public static PlaceLocationBuilder builder() {
        return new PlaceLocationBuilderImpl();
    }

    /** Parceler rebuilds a place passed between screens (Parcels.wrap(PlaceLocation.class, ...)) through this. */
    @ParcelFactory
    public static PlaceLocation create(@ParcelProperty("id") String id, @ParcelProperty("name") String name,
            @ParcelProperty("address") String address, @ParcelProperty("latitude") double latitude,
            @ParcelProperty("longitude") double longitude, @ParcelProperty("altitude") double altitude,
            @ParcelProperty("sortOrder") int sortOrder, @ParcelProperty("folderId") String folderId) {
        return new app.model.PlaceLocationImpl(id, name, address, latitude, longitude, altitude, sortOrder, folderId);
    }

    @ParcelProperty("id")
    public abstract String getId();

    @ParcelProperty("name")
    public abstract String getName();

    @ParcelProperty("address")
    public abstract String getAddress();

    @ParcelProperty("latitude")
    public abstract double getLatitude();

    @ParcelProperty("longitude")
    public abstract double getLongitude();

    @ParcelProperty("altitude")
    public abstract double getAltitude();

    @ParcelProperty("sortOrder")
    public abstract int getSortOrder();

    @ParcelProperty("folderId")
    public abstract String getFolderId();

    public abstract PlaceLocationBuilder toBuilder();
}
