package com.ralmetor.gpsjoystick.model;

import app.model.GeoLocationBuilder;
import app.model.GeoLocationBuilderImpl;

/**
 * A plain text row of a list, such as the placeholder of an empty section.
 */
public abstract class TextItem {

    public static GeoLocationBuilder builder() {
        return new GeoLocationBuilderImpl();
    }

    public abstract String getText();
}
