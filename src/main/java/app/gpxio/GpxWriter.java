package app.gpxio;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gpxfilter.XmlNamespaceFilter;
import gpx.GpxDocument;
import gpx.GpxRoute;
import gpx.GpxWaypoint;

/**
 * Writes a GpxDocument of GpxWaypoint and GpxRoute items as GPX 1.1. Extension elements are
 * written only when a filter accepts them.
 */
public final class GpxWriter {
    private static final String GPX_NAMESPACE = "http://www.topografix.com/GPX/1/1";

    public final int kind;
    public final List<XmlNamespaceFilter> filters = new ArrayList<>();

    public GpxWriter(int kind) {
        this.kind = kind;
    }

    public final void write(GpxDocument document, OutputStream out) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", null);
        serializer.startTag(null, "gpx");
        serializer.attribute(null, "version", "1.1");
        serializer.attribute(null, "creator", "GPS Joystick");
        serializer.attribute(null, "xmlns", GPX_NAMESPACE);
        if (document.namespaces != null) {
            for (Map.Entry<String, String> namespace : document.namespaces.entrySet()) {
                serializer.attribute(null, namespace.getKey(), namespace.getValue());
            }
        }
        if (document.description != null) {
            serializer.startTag(null, "metadata");
            text(serializer, "desc", document.description);
            serializer.endTag(null, "metadata");
        }
        if (document.waypoints != null) {
            for (Object waypoint : document.waypoints) {
                writePoint(serializer, "wpt", (GpxWaypoint) waypoint);
            }
        }
        if (document.routes != null) {
            for (Object item : document.routes) {
                GpxRoute route = (GpxRoute) item;
                serializer.startTag(null, "rte");
                if (route.name != null) {
                    text(serializer, "name", route.name);
                }
                writeExtensions(serializer, route.extensions);
                if (route.points != null) {
                    for (GpxWaypoint point : route.points) {
                        writePoint(serializer, "rtept", point);
                    }
                }
                serializer.endTag(null, "rte");
            }
        }
        serializer.endTag(null, "gpx");
        serializer.endDocument();
        serializer.flush();
    }

    private void writePoint(XmlSerializer serializer, String tag, GpxWaypoint point) throws IOException {
        serializer.startTag(null, tag);
        serializer.attribute(null, "lat", String.valueOf(point.latitude));
        serializer.attribute(null, "lon", String.valueOf(point.longitude));
        if (point.elevation != null) {
            text(serializer, "ele", String.valueOf(point.elevation));
        }
        if (point.name != null) {
            text(serializer, "name", point.name);
        }
        if (point.address != null && !point.address.isEmpty()) {
            text(serializer, "desc", point.address);
        }
        writeExtensions(serializer, point.extensions);
        serializer.endTag(null, tag);
    }

    private void writeExtensions(XmlSerializer serializer, Map<String, String> extensions) throws IOException {
        boolean open = false;
        for (Map.Entry<String, String> extension : extensions.entrySet()) {
            for (XmlNamespaceFilter filter : this.filters) {
                if (filter.accepts(extension.getKey())) {
                    if (!open) {
                        serializer.startTag(null, "extensions");
                        open = true;
                    }
                    text(serializer, extension.getKey(), extension.getValue());
                    break;
                }
            }
        }
        if (open) {
            serializer.endTag(null, "extensions");
        }
    }

    private static void text(XmlSerializer serializer, String tag, String value) throws IOException {
        serializer.startTag(null, tag);
        serializer.text(value);
        serializer.endTag(null, tag);
    }
}
