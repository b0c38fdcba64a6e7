package app.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ads2.PlacemarkData;
import app.ads2.TypedItemList;
import app.model.PlaceLocationBuilderImpl;
import app.model.RouteBuilderImpl;

/** KML: what the export writes, the import reads back, folders and coordinate order included. */
@RunWith(RobolectricTestRunner.class)
public class KmlIoTest {

    private static PlaceLocation place(String name, String address, double altitude, String folderId) {
        PlaceLocationBuilderImpl builder = PlaceLocation.builder().setId(name).setName(name).setAddress(address)
                .setLatitude(46.5).setLongitude(7.9).setAltitude(altitude).setSortOrder(0);
        builder.folderId = folderId;
        return builder.build();
    }

    @Test
    public void exportedPlacesAndRoutesReadBackInTheirFolders() throws Exception {
        RouteBuilderImpl walk = Route.builder().setName("Walk").setSortOrder(0).setCoordinates(Arrays.asList(
                Coordinate.builder().setLatitude(1).setLongitude(2).setAltitude(null).build(),
                Coordinate.builder().setLatitude(1.1).setLongitude(2.1).setAltitude(5.0).build()));
        walk.id = "walk";
        walk.folderId = "trips";
        HashMap<String, String> folderPaths = new HashMap<>();
        folderPaths.put("alps", "Trips/Alps");
        folderPaths.put("trips", "Trips");
        File file = File.createTempFile("export", ".kml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new KmlIo(RuntimeEnvironment.getApplication(), null).writeKml(out,
                    Arrays.asList(place("Peak & <Hut>", "Top", 2000.0, "alps"), place("Home", "", 0.0, null)),
                    Collections.singletonList(walk.build()), folderPaths);
        }

        TypedItemList read;
        try (FileInputStream in = new FileInputStream(file)) {
            read = KmlIo.readKml(in);
        }
        List<PlacemarkData> items = read.items;
        assertEquals(3, items.size());
        assertEquals(0, read.capacity);
        PlacemarkData home = items.get(0);
        assertEquals("Home", home.name);
        assertNull(home.folderPath);
        PlacemarkData peak = items.get(1);
        assertEquals("Peak & <Hut>", peak.name);
        assertEquals("Top", peak.address);
        assertEquals(46.5, peak.latitude, 0.0);
        assertEquals(7.9, peak.longitude, 0.0);
        assertEquals(2000.0, peak.altitude, 0.0);
        assertEquals("Trips/Alps", peak.folderPath);
        PlacemarkData line = items.get(2);
        assertEquals("Walk", line.name);
        assertEquals("Trips", line.folderPath);
        assertArrayEquals(new double[] {2, 1, 0}, line.points.get(0), 0.0);
        assertArrayEquals(new double[] {2.1, 1.1, 5}, line.points.get(1), 0.0);
    }
}
