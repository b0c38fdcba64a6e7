/*
 * Stand-in for Google Maps (play-services-maps), whose map needs Google Play services at run time.
 * A line through points on a GoogleMap.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> mapPolylines;
    private List<LatLng> points;

    /** Made by GoogleMap.addPolyline, which passes the map's list of polylines. */
    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        this.mapPolylines = mapPolylines;
        this.points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
