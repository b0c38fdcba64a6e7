/*
 * Static helpers that take a RouteMapView.OnActionListener and read or change state tied to it.
 * None of them touches the listener: the readers return fixed values and each void method has an
 * empty body, so calling them changes nothing.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;

import java.util.List;

/**
 * Being abstract with only static members, it is used through the class name and cannot be
 * instantiated itself.
 */
public abstract class ListenerAccessor {
    public static Coordinate selectedCoordinate(RouteMapView.OnActionListener listener) {
        // Callers must expect null here and from listItems; index returns 0 and the three boolean
        // checks return false for any listener, including null.
        return null;
    }

    public static List listItems(RouteMapView.OnActionListener listener) {
        return null;
    }

    public static int index(RouteMapView.OnActionListener listener) {
        return 0;
    }

    public static boolean isEnabled(RouteMapView.OnActionListener listener) {
        return false;
    }

    public static boolean isVisible(RouteMapView.OnActionListener listener) {
        return false;
    }

    public static boolean isActive(RouteMapView.OnActionListener listener) {
        return false;
    }

    /**
     * The methods from here on never read their parameters, so null arguments pass through without
     * throwing.
     */
    public static void setIndex(RouteMapView.OnActionListener listener, int i) {
    }

    public static void setItemsAt(RouteMapView.OnActionListener listener, List list, int in) {
    }

    public static void setCoordinate(RouteMapView.OnActionListener listener, Coordinate coordinate) {
    }

    public static void setItems(RouteMapView.OnActionListener listener, List list) {
    }

    public static void reset(RouteMapView.OnActionListener listener) {
    }

    public static void showCoordinate(RouteMapView.OnActionListener listener, Coordinate coordinate) {
    }

    public static void showItems(RouteMapView.OnActionListener listener, List list) {
    }

    public static void setRouteAt(RouteMapView.OnActionListener listener, Route route, int index) {
    }

    public static void clear(RouteMapView.OnActionListener listener) {
    }

    public static void refresh(RouteMapView.OnActionListener listener) {
    }

    public static void clearSelection(RouteMapView.OnActionListener listener) {
    }
}
