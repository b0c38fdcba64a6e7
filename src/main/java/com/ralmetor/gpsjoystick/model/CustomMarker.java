package com.ralmetor.gpsjoystick.model;

import app.model.CustomMarkerBuilder;

/**
 * A custom marker with the name of its type.
 */
public abstract class CustomMarker {

    public abstract int getId();

    public abstract String getName();

    public abstract int getTypeId();

    public abstract String getTypeName();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract CustomMarkerBuilder toBuilder();
}
