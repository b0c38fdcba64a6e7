package com.ralmetor.gpsjoystick.model;

import app.model.RouteBuilder;
import app.model.RouteBuilderImpl;

import java.util.List;

/**
 * A saved route: its points in order, its place in the list and its folder (null at the top level).
 */
public abstract class Route {

    public static RouteBuilder builder() {
        return new RouteBuilderImpl();
    }

    public abstract String getId();

    public abstract String getName();

    public abstract List<Coordinate> getCoordinates();

    public abstract int getSortOrder();

    public abstract String getFolderId();

    public abstract RouteBuilder toBuilder();
}
