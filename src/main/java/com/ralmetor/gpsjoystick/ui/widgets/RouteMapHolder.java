/*
 * Holds a single final reference to a RouteMapView, set once in the constructor.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

public final class RouteMapHolder {
    public final RouteMapView view;

    public RouteMapHolder(RouteMapView view) {
        this.view = view;
    }
}
