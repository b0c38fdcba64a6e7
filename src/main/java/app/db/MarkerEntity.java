package app.db;

import io.realm.RealmObject;
import io.realm.annotations.Index;

/**
 * A stored custom marker of one marker type. Downloaded markers keep the server's id; markers
 * placed on the map get ids from 1000000000 up.
 */
public class MarkerEntity extends RealmObject {
    private int id;
    @Index
    private int typeId;
    private String name;
    private double latitude;
    private double longitude;
    private Double altitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
