package gpx;

import java.util.HashMap;
import java.util.List;

/**
 * A GPX document. GpxParser fills it for the import screens: waypoints as FavoriteDraft, routes
 * as RouteItem, tracks as Track. For export, DataHolder fills it with GpxWaypoint and GpxRoute
 * items for GpxWriter. A list stays null until something is added.
 */
public final class GpxDocument {
    public String description;
    /** Extra xmlns declarations of the root element, attribute name to namespace. */
    public HashMap<String, String> namespaces;
    public List waypoints;
    public List routes;
    public List tracks;
}
