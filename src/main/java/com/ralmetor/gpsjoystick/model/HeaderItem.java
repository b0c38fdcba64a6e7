package com.ralmetor.gpsjoystick.model;

import app.model.HeaderItemBuilder;
import app.model.HeaderItemBuilderImpl;

/**
 * A section header row of a list.
 */
public abstract class HeaderItem {

    public static HeaderItemBuilder builder() {
        return new HeaderItemBuilderImpl();
    }

    public abstract String getName();

    public abstract HeaderItemBuilder toBuilder();
}
