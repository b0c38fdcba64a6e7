package app.model;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;

import java.util.List;

/**
 * The Route value. folderId may be null; the other fields must be non-null.
 */
public final class Route2 extends Route {
    public final List<Coordinate> coordinates;
    public final String folderId;
    public final String id;
    public final String name;
    public final int sortOrder;

    public Route2(String id, String name, List<Coordinate> coordinates, int sortOrder, String folderId) {
        this.id = id;
        this.name = name;
        this.coordinates = coordinates;
        this.sortOrder = sortOrder;
        this.folderId = folderId;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final List<Coordinate> getCoordinates() {
        return this.coordinates;
    }

    @Override
    public final int getSortOrder() {
        return this.sortOrder;
    }

    @Override
    public final String getFolderId() {
        return this.folderId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Route)) {
            return false;
        }
        Route route = (Route) obj;
        if (!this.id.equals(route.getId()) || !this.name.equals(route.getName()) || !this.coordinates.equals(route.getCoordinates()) || this.sortOrder != route.getSortOrder()) {
            return false;
        }
        return this.folderId == null ? route.getFolderId() == null : this.folderId.equals(route.getFolderId());
    }

    @Override
    public final int hashCode() {
        int hash = ((((this.id.hashCode() ^ 1000003) * 1000003 ^ this.name.hashCode()) * 1000003 ^ this.coordinates.hashCode()) * 1000003) ^ this.sortOrder;
        return (this.folderId == null ? 0 : this.folderId.hashCode()) ^ (hash * 1000003);
    }

    @Override
    public final RouteBuilder toBuilder() {
        RouteBuilderImpl builder = new RouteBuilderImpl();
        builder.id = getId();
        builder.name = getName();
        builder.coordinates = getCoordinates();
        builder.sortOrder = Integer.valueOf(getSortOrder());
        builder.folderId = getFolderId();
        return builder;
    }

    /** The main screen's route spinner shows routes by toString. */
    @Override
    public final String toString() {
        return this.name;
    }
}
