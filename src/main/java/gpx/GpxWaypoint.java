package gpx;

import java.util.LinkedHashMap;

/**
 * A waypoint to write (wpt, or rtept inside a route), with the app's extensions.
 */
public final class GpxWaypoint {
    public final double latitude;
    public final double longitude;
    public Double elevation;
    public String name;
    public String address;
    public final LinkedHashMap<String, String> extensions = new LinkedHashMap<>();

    public GpxWaypoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final void addExtension(String value, String element) {
        this.extensions.put(element, value);
    }
}
