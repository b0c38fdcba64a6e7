/*
 * Bridges two callback interfaces to static RouteMapView handlers, carrying the view and a
 * Coordinate captured at construction. When a marker type is chosen, the int selector picks which
 * handler receives it together with that coordinate. When an rx emission arrives through call, the
 * value is cast to a List and passed on with the same coordinate. All fields are final, so one
 * instance always targets one view, coordinate and selector.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MarkerType;

import java.util.List;

public final class CoordinateCallback implements listeners.OnMarkerTypeSelectedListener, rx.functions.Action1 {
    public final int selector;
    public final RouteMapView view;
    public final Coordinate coordinate;

    public CoordinateCallback(RouteMapView view, Coordinate coordinate, int selector) {
        this.selector = selector;
        this.view = view;
        this.coordinate = coordinate;
    }

    @Override
    public void onMarkerTypeSelected(MarkerType markerType) {
        // Selector 0 goes to the first handler; any other value, such as 1 or -1, reaches
        // onSecondMarkerTypeSelected. The break in default keeps it from falling into case 0.
        switch (selector) {
            default: {
                RouteMapView.onSecondMarkerTypeSelected(view, coordinate, markerType);
                break;
            }
            case 0: {
                RouteMapView.onFirstMarkerTypeSelected(view, coordinate, markerType);
            }
        }
    }

    @Override
    public void call(Object object) {
        Coordinate coordinate = this.coordinate;
        // The selector plays no part here, and a non-List emission throws ClassCastException
        // before the handler runs.
        List list = (List) object;
        RouteMapView.onCoordinateListLoaded(view, coordinate, list);
    }
}
