package com.ralmetor.gpsjoystick.model;

import app.model.MarkerTypeBuilder;
import app.model.MarkerTypeBuilderImpl;

/**
 * A kind of custom marker, with the number of its markers stored here.
 */
public abstract class MarkerType {

    public static MarkerTypeBuilder builder() {
        return new MarkerTypeBuilderImpl();
    }

    public abstract int getId();

    public abstract String getName();

    public abstract String getIconUrl();

    public abstract int getCount();

    public abstract MarkerTypeBuilder toBuilder();
}
