package gpx;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A route to write (rte), with its points and the app's extensions.
 */
public final class GpxRoute {
    public String id;
    public String name;
    public List<GpxWaypoint> points;
    public final LinkedHashMap<String, String> extensions = new LinkedHashMap<>();

    public final void addExtension(String value, String element) {
        this.extensions.put(element, value);
    }
}
