package com.ralmetor.gpsjoystick.model;

import app.model.MapOverlayDataBuilder;
import app.model.MapOverlayDataBuilderImpl;

/**
 * The route and marker options of the overlay's map.
 */
public abstract class MapOverlayData {

    public static MapOverlayDataBuilder builder() {
        return new MapOverlayDataBuilderImpl();
    }

    public abstract boolean isRouteOptionsVisible();

    public abstract int getRouteMode();

    public abstract int getRouteStartMode();

    public abstract boolean isCustomMarkersEnabled();

    public abstract int getGenerateMode();

    public abstract int getGenerateMarkerCount();

    public abstract double getGenerateOffset();

    public abstract MapOverlayDataBuilder toBuilder();
}
