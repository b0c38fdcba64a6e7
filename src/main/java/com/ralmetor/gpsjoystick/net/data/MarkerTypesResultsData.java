package com.ralmetor.gpsjoystick.net.data;

import java.util.List;

/**
 * The marker server's marker types, each with the number of its markers newer than the ids the
 * request named.
 */
public final class MarkerTypesResultsData {
    public List<MarkerTypeData> results;

    public static final class MarkerTypeData {
        public int id;
        public String name;
        public String iconUrl;
        public int count;
    }
}
