package com.gpx.parser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A track read from a GPX file (trk): its name and its segments.
 */
public class Track {
    private String name;
    private final List<TrackSegment> segments = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TrackSegment> getSegments() {
        return segments;
    }
}
