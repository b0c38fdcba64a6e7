/*
 * Stand-in for Google Maps (play-services-maps), whose map needs Google Play services at run time.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Keeps the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(camera -> new CameraPosition(latLng, camera.zoom));
    }

    /** The zoom is kept within the map's range, 2 to 21. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(camera -> new CameraPosition(latLng, Math.max(2f, Math.min(21f, zoom))));
    }
}
