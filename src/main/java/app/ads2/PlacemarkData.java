package app.ads2;

import java.util.List;

/**
 * A KML placemark read for import: a point (type 0, with its coordinates) or a line (type 1, with
 * its points as {longitude, latitude, altitude} arrays), and the path of the KML folders it sits in.
 */
public final class PlacemarkData {
    public String name;
    public final String address;
    public final int type;
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final List<double[]> points;
    public final String folderPath;

    public PlacemarkData(String name, String address, int type, double latitude, double longitude, double altitude, List points, String folderPath) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.points = points;
        this.folderPath = folderPath;
    }
}
