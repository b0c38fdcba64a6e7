package places;

/**
 * A place read from an imported file or taken from the map, before it is stored as a favorite or a
 * marker.
 */
public final class FavoriteDraft {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public double altitude;
    /** The folder the place was exported from, read from an imported GPX file. */
    public String folderPath;

    public FavoriteDraft(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
