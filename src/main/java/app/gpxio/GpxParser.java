package app.gpxio;

import android.util.Xml;

import com.gpx.parser.model.Track;
import com.gpx.parser.model.TrackSegment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.export.KmlIo;
import app.gpxfilter.XmlNamespaceFilter;
import gpx.GpxDocument;
import gpx.RouteItem;
import places.FavoriteDraft;

/**
 * Reads a GPX 1.0/1.1 document into a GpxDocument: waypoints (wpt), routes (rte) and tracks (trk
 * with their segments). Extension elements are read only when a filter accepts them.
 */
public final class GpxParser {
    public final int kind;
    public final List<XmlNamespaceFilter> filters = new ArrayList<>();

    public GpxParser(int kind) {
        this.kind = kind;
    }

    public final GpxDocument parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        GpxDocument document = new GpxDocument();
        document.waypoints = new ArrayList<FavoriteDraft>();
        document.routes = new ArrayList<RouteItem>();
        document.tracks = new ArrayList<Track>();
        int event = parser.next();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        if (event == XmlPullParser.END_DOCUMENT || !"gpx".equals(parser.getName())) {
            throw new XmlPullParserException("Not a GPX document");
        }
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                continue;
            }
            switch (parser.getName()) {
                case "wpt":
                    document.waypoints.add(readPoint(parser));
                    break;
                case "rte":
                    document.routes.add(readRoute(parser));
                    break;
                case "trk":
                    document.tracks.add(readTrack(parser));
                    break;
                case "metadata":
                    readMetadata(parser, document);
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return document;
    }

    private void readMetadata(XmlPullParser parser, GpxDocument document) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            if ("desc".equals(parser.getName())) {
                document.description = parser.nextText();
            } else {
                skip(parser);
            }
        }
    }

    /** A wpt, rtept or trkpt: its coordinates, elevation, name, description and folder. */
    private FavoriteDraft readPoint(XmlPullParser parser) throws XmlPullParserException, IOException {
        FavoriteDraft point = new FavoriteDraft(parseDouble(parser.getAttributeValue(null, "lat")), parseDouble(parser.getAttributeValue(null, "lon")));
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            switch (parser.getName()) {
                case "ele":
                    point.altitude = parseDouble(parser.nextText());
                    break;
                case "name":
                    point.name = parser.nextText().trim();
                    break;
                case "desc":
                    point.address = parser.nextText().trim();
                    break;
                case "extensions":
                    point.folderPath = readFolder(parser);
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return point;
    }

    private RouteItem readRoute(XmlPullParser parser) throws XmlPullParserException, IOException {
        RouteItem route = new RouteItem();
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            switch (parser.getName()) {
                case "name":
                    route.name = parser.nextText().trim();
                    break;
                case "rtept":
                    route.coordinates.add(readPoint(parser));
                    break;
                case "extensions":
                    route.folderPath = readFolder(parser);
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return route;
    }

    private Track readTrack(XmlPullParser parser) throws XmlPullParserException, IOException {
        Track track = new Track();
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            switch (parser.getName()) {
                case "name":
                    track.setName(parser.nextText().trim());
                    break;
                case "trkseg":
                    TrackSegment segment = new TrackSegment();
                    int segmentDepth = parser.getDepth();
                    while (next(parser, segmentDepth)) {
                        if ("trkpt".equals(parser.getName())) {
                            segment.getTrackPoints().add(readPoint(parser));
                        } else {
                            skip(parser);
                        }
                    }
                    track.getSegments().add(segment);
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return track;
    }

    /** The folder path among the extensions, when a filter reads it; null otherwise. */
    private String readFolder(XmlPullParser parser) throws XmlPullParserException, IOException {
        String folder = null;
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            String element = parser.getName();
            boolean read = false;
            for (XmlNamespaceFilter filter : this.filters) {
                if (filter.accepts(element) && filter.isFolder(element)) {
                    folder = KmlIo.normalizeFolderPath(parser.nextText());
                    read = true;
                    break;
                }
            }
            if (!read) {
                skip(parser);
            }
        }
        return folder;
    }

    /** Moves to the next child element of the element at depth; false at its end tag. */
    private static boolean next(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return false;
            }
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                return true;
            }
        }
        return false;
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    return;
                default:
                    break;
            }
        }
    }

    private static double parseDouble(String text) {
        if (text == null) {
            return 0.0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }
}
