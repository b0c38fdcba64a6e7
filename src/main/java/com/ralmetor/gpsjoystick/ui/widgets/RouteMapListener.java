/*
 * Implements many map and UI callback interfaces in one class, each forwarding to a static
 * RouteMapView handler with the captured view. Map clicks, long clicks, marker and info window
 * clicks, camera idle, route picks and gate dismissal ignore the selector. The rx action and the
 * folder listener switch on it: call casts the emission to the type its handler expects, and
 * onFolderSelected chooses between two folder handlers.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;

import java.util.List;

public final class RouteMapListener implements ItemListView.OnFolderSelectedListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, rx.functions.Action1, GoogleMap.OnCameraIdleListener, listeners.OnRouteSelectedListener, ProFeatureGateView.OnDismissListener {
    public final int selector;
    public final RouteMapView view;

    public RouteMapListener(RouteMapView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public void onRouteSelected(Route route) {
        RouteMapView.handleRouteSelected(view, route);
    }

    @Override
    public void call(Object object) {
        // Each listed selector fixes the emission type: 5 expects a PlaceLocation, 6, 9 and 17 a
        // Throwable, 8, 12 and 14 a List, and 16 a Route. Any unlisted selector, such as 0, treats
        // the value as a List for onFourthListLoaded.
        switch (selector) {
            default: {
                // The cast sits inside each case, so a mismatched selector and value type fails
                // with ClassCastException only when that case runs.
                RouteMapView.onFourthListLoaded(view, (List) object);
                break;
            }
            case 5: {
                RouteMapView.onPlaceLocationLoaded(view, (PlaceLocation) object);
                break;
            }
            case 6: {
                RouteMapView.onFirstLoadError(view, (Throwable) object);
                break;
            }
            case 8: {
                RouteMapView.onFirstListLoaded(view, (List) object);
                break;
            }
            case 9: {
                RouteMapView.onSecondLoadError(view, (Throwable) object);
                break;
            }
            case 12: {
                RouteMapView.onSecondListLoaded(view, (List) object);
                break;
            }
            case 14: {
                RouteMapView.onThirdListLoaded(view, (List) object);
                break;
            }
            case 16: {
                RouteMapView.onRouteLoaded(view, (Route) object);
                break;
            }
            case 17: {
                // Last case, so it needs no break.
                RouteMapView.onThirdLoadError(view, (Throwable) object);
            }
        }
    }

    @Override
    public void onCameraIdle() {
        RouteMapView.handleCameraIdle(view);
    }

    @Override
    public void onDismiss() {
        RouteMapView.handleGateDismiss(view);
    }

    @Override
    public void onFolderSelected(String folder) {
        // Selector 0 goes to the first folder handler and any other value to the second; call
        // treats 0 as its default, so the same selector takes different kinds of branch in the two
        // methods.
        switch (selector) {
            default: {
                RouteMapView.onSecondFolderSelected(view, folder);
                break;
            }
            case 0: {
                RouteMapView.onFirstFolderSelected(view, folder);
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        RouteMapView.handleInfoWindowClick(view, marker);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        RouteMapView.handleMapClick(view, latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        RouteMapView.handleMapLongClick(view, latLng);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The result goes back to Google Maps: true marks the click as consumed, which skips the
        // default behavior of centering on the marker and opening its info window.
        return RouteMapView.handleMarkerClick(view, marker);
    }
}
