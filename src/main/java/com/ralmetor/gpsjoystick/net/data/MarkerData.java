package com.ralmetor.gpsjoystick.net.data;

/**
 * One custom marker as the marker server sends it.
 */
public final class MarkerData {
    public int id;
    public String name;
    public double latitude;
    public double longitude;
    public Double altitude;
}
