package gpx;

import com.ralmetor.gpsjoystick.model.Coordinate;

import java.util.ArrayList;
import java.util.List;

import places.FavoriteDraft;

/**
 * A route read from a GPX file: its name, its points and the folder it was exported from.
 */
public final class RouteItem {
    public String name;
    public String iconUrl;
    public String folderPath;
    public ArrayList<FavoriteDraft> coordinates = new ArrayList<>();

    /**
     * The points as route coordinates, for the map and for saving a route.
     */
    public static ArrayList<Coordinate> toCoordinates(List<FavoriteDraft> points) {
        ArrayList<Coordinate> coordinates = new ArrayList<>(points.size());
        for (FavoriteDraft point : points) {
            coordinates.add(Coordinate.builder().setLatitude(point.latitude).setLongitude(point.longitude).setAltitude(point.altitude).build());
        }
        return coordinates;
    }
}
