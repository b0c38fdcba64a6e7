package com.ralmetor.gpsjoystick.core;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.model.Coordinate;

/**
 * Supplies the distance line of a favorite row: the text and its colour between the current
 * location and a place.
 */
public interface DistanceFormatter {
    boolean isActive();

    boolean isDistanceInfoEnabled();

    long getLastUpdateTime();

    Coordinate getCurrentLocation();

    Pair<String, Integer> formatDistance(LatLng from, LatLng to);
}
