package app.db;

import io.realm.RealmObject;

/**
 * One point of a stored route; altitude is null when unknown.
 */
public class CoordinateEntity extends RealmObject {
    private double latitude;
    private double longitude;
    private Double altitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }
}
