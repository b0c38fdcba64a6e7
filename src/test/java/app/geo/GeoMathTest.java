package app.geo;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/** Bearing and offset on the sphere, which every move of the mocked location goes through. */
public class GeoMathTest {

    @Test
    public void anOffsetLiesAtItsDistanceAndBearing() {
        LatLng start = new LatLng(48.0, 11.0);
        for (double bearing : new double[]{0, 90, 135, 270}) {
            LatLng end = GeoMath.offset(start, 1000, bearing);
            assertEquals(1000, GeoMath.distanceBetween(start, end), 0.01);
            assertEquals(bearing, GeoMath.bearingBetween(start, end), 0.01);
        }
        assertEquals(90, GeoMath.bearingBetween(new LatLng(0, 0), new LatLng(0, 1)), 1e-9);
        assertEquals(111_195, GeoMath.distanceBetween(new LatLng(0, 0), new LatLng(1, 0)), 1);
    }

    @Test
    public void anOffsetEastOverTheDateLineWrapsTheLongitude() {
        LatLng end = GeoMath.offset(new LatLng(0, 179.9995), 111.195, 90);
        assertEquals(-179.9995, end.longitude, 1e-6);
        assertEquals(0, end.latitude, 1e-9);
    }
}
