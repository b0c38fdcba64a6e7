package app.db;

import app.model.CoordinateImpl;
import app.model.Route2;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored route; folderId is null at the top level.
 */
public class RouteEntity extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private String folderId;
    private int sortOrder;
    private RealmList<CoordinateEntity> coordinates = new RealmList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public RealmList<CoordinateEntity> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(RealmList<CoordinateEntity> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * A copy that stays usable after the Realm is closed.
     */
    public Route toRoute() {
        List<Coordinate> points = new ArrayList<>();
        for (CoordinateEntity entity : coordinates) {
            points.add(new CoordinateImpl(entity.getLatitude(), entity.getLongitude(), entity.getAltitude()));
        }
        return new Route2(id, name == null ? "" : name, points, sortOrder, folderId);
    }
}
