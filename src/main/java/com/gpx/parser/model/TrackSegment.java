package com.gpx.parser.model;

import java.util.ArrayList;
import java.util.List;

import places.FavoriteDraft;

/**
 * A segment of a track (trkseg): its points in order.
 */
public class TrackSegment {
    private final List<FavoriteDraft> trackPoints = new ArrayList<>();

    public List<FavoriteDraft> getTrackPoints() {
        return trackPoints;
    }
}
