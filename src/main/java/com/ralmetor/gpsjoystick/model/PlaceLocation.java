package com.ralmetor.gpsjoystick.model;

import app.model.PlaceLocationBuilder;
import app.model.PlaceLocationBuilderImpl;

/**
 * A favorite place. folderId is null at the top level.
 */
public abstract class PlaceLocation {

    public static PlaceLocationBuilder builder() {
        return new PlaceLocationBuilderImpl();
    }

    public abstract String getId();

    public abstract String getName();

    public abstract String getAddress();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract double getAltitude();

    public abstract int getSortOrder();

    public abstract String getFolderId();

    public abstract PlaceLocationBuilder toBuilder();
}
