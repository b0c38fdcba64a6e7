package com.ralmetor.gpsjoystick.model;

import org.parceler.Parcel;
import org.parceler.ParcelFactory;
import org.parceler.ParcelProperty;

import app.model.RouteBuilder;
import app.model.RouteBuilderImpl;

import java.util.List;

/**
 * A saved route: its points in order, its place in the list and its folder (null at the top level).
 */
@Parcel
public abstract class Route {

    public static RouteBuilder builder() {
        return new RouteBuilderImpl();
    }

    /** Parceler rebuilds a route passed between screens (Parcels.wrap(Route.class, ...)) through this. */
    @ParcelFactory
    public static Route create(@ParcelProperty("id") String id, @ParcelProperty("name") String name,
            @ParcelProperty("coordinates") List<Coordinate> coordinates, @ParcelProperty("sortOrder") int sortOrder,
            @ParcelProperty("folderId") String folderId) {
        return new app.model.Route2(id, name, coordinates, sortOrder, folderId);
    }

    @ParcelProperty("id")
    public abstract String getId();

    @ParcelProperty("name")
    public abstract String getName();

    @ParcelProperty("coordinates")
    public abstract List<Coordinate> getCoordinates();

    @ParcelProperty("sortOrder")
    public abstract int getSortOrder();

    @ParcelProperty("folderId")
    public abstract String getFolderId();

    public abstract RouteBuilder toBuilder();
}
