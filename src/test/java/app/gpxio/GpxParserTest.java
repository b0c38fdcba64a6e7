package app.gpxio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gpx.parser.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import app.gpxfilter.XmlNamespaceFilter;
import gpx.GpxDocument;
import gpx.RouteItem;
import places.FavoriteDraft;

/** Reading GPX: waypoints, routes and tracks with their segments, the app's folder extension, other files. */
@RunWith(RobolectricTestRunner.class)
public class GpxParserTest {

    private static GpxDocument parse(String xml) throws Exception {
        GpxParser parser = new GpxParser(2);
        parser.filters.add(new XmlNamespaceFilter(1));
        return parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsWaypointsRoutesAndTrackSegmentsSkippingForeignElements() throws Exception {
        GpxDocument document = parse("<?xml version=\"1.0\"?>"
                + "<gpx version=\"1.1\" xmlns:gpsjoystick=\"https://vendor.example/gpsjoystick/gpx/1\" xmlns:other=\"urn:other\">"
                + "<metadata><name>Trip</name><desc>Summer</desc></metadata>"
                + "<wpt lat=\"46.5\" lon=\"7.9\"><ele>2000.5</ele><time>2020-01-01T00:00:00Z</time><name> Peak </name>"
                + "<desc>Top</desc><extensions><other:color>red</other:color>"
                + "<gpsjoystick:folder> Trips / Alps </gpsjoystick:folder></extensions></wpt>"
                + "<wpt lat=\"-1.5\" lon=\"-2.5\"/>"
                + "<rte><name>Walk</name><rtept lat=\"1\" lon=\"2\"><ele>5</ele></rtept><rtept lat=\"1.1\" lon=\"2.1\"/></rte>"
                + "<trk><name>Run</name><trkseg><trkpt lat=\"3\" lon=\"4\"/><trkpt lat=\"3.1\" lon=\"4.1\"/></trkseg>"
                + "<trkseg><trkpt lat=\"5\" lon=\"6\"/></trkseg></trk></gpx>");

        assertEquals("Summer", document.description);
        FavoriteDraft peak = (FavoriteDraft) document.waypoints.get(0);
        assertEquals("Peak", peak.name);
        assertEquals("Top", peak.address);
        assertEquals(46.5, peak.latitude, 0.0);
        assertEquals(7.9, peak.longitude, 0.0);
        assertEquals(2000.5, peak.altitude, 0.0);
        assertEquals("Trips/Alps", peak.folderPath);
        FavoriteDraft bare = (FavoriteDraft) document.waypoints.get(1);
        assertEquals(-2.5, bare.longitude, 0.0);
        assertNull(bare.name);
        assertNull(bare.folderPath);

        RouteItem walk = (RouteItem) document.routes.get(0);
        assertEquals("Walk", walk.name);
        assertEquals(2, walk.coordinates.size());
        assertEquals(5.0, walk.coordinates.get(0).altitude, 0.0);
        assertEquals(2.1, walk.coordinates.get(1).longitude, 0.0);

        Track run = (Track) document.tracks.get(0);
        assertEquals("Run", run.getName());
        assertEquals(2, run.getSegments().size());
        assertEquals(2, run.getSegments().get(0).getTrackPoints().size());
        assertEquals(5.0, run.getSegments().get(1).getTrackPoints().get(0).latitude, 0.0);
    }

    @Test(expected = XmlPullParserException.class)
    public void aKmlFileIsNotAGpxDocument() throws Exception {
        parse("<?xml version=\"1.0\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document/></kml>");
    }
}
