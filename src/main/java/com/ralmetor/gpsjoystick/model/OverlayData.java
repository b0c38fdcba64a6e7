package com.ralmetor.gpsjoystick.model;

import app.model.OverlayDataBuilder;
import app.model.OverlayDataBuilderImpl;

/**
 * What the overlay restores on start: last position and time, joystick and drawer places, modes.
 */
public abstract class OverlayData {

    public static OverlayDataBuilder builder() {
        return new OverlayDataBuilderImpl();
    }

    public abstract long getLastMockedTime();

    public abstract Coordinate getLastPosition();

    public abstract int getJoyStickX();

    public abstract int getJoyStickY();

    public abstract int getDrawerX();

    public abstract int getDrawerY();

    public abstract boolean isTeleportWalkModeEnabled();

    public abstract MapOverlayData getMapOverlayData();

    public abstract OverlayDataBuilder toBuilder();
}
