/*
 * Immutable place location with an id, a name, an address, a latitude, a longitude, an altitude, a
 * sort order and an optional folder id. equals compares it with any PlaceLocation through its
 * getters, and hashCode mixes the same eight values in the same order. toBuilder copies them into
 * a PlaceLocationBuilderImpl, including folderId, which that builder has no setter for.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.PlaceLocation;

public final class PlaceLocationImpl extends PlaceLocation {
    public final String address;
    public final double altitude;
    /**
     * The only field allowed to be null; equals and hashCode both handle that case.
     */
    public final String folderId;
    public final String id;
    public final double latitude;
    public final double longitude;
    public final String name;
    public final int sortOrder;

    public PlaceLocationImpl(String id, String name, String address, double latitude, double longitude, double altitude, int sortOrder, String folderId) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.sortOrder = sortOrder;
        this.folderId = folderId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlaceLocation)) {
            return false;
        }
        PlaceLocation placeLocation = (PlaceLocation) obj;
        // Stops at the first mismatch; id, name and address must be non-null here. The doubles
        // compare by bit pattern, so NaN equals NaN and 0.0 differs from -0.0.
        if (!this.id.equals(placeLocation.getId()) || !this.name.equals(placeLocation.getName()) || !this.address.equals(placeLocation.getAddress()) || Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(placeLocation.getLatitude()) || Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(placeLocation.getLongitude()) || Double.doubleToLongBits(this.altitude) != Double.doubleToLongBits(placeLocation.getAltitude()) || this.sortOrder != placeLocation.getSortOrder()) {
            return false;
        }
        // folderId is compared last and is null-aware: two nulls match, and null against a value
        // does not.
        String str = this.folderId;
        if (str == null) {
            return placeLocation.getFolderId() == null;
        }
        return str.equals(placeLocation.getFolderId());
    }

    @Override
    public final String getAddress() {
        return this.address;
    }

    @Override
    public final double getAltitude() {
        return this.altitude;
    }

    @Override
    public final String getFolderId() {
        return this.folderId;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final double getLatitude() {
        return this.latitude;
    }

    @Override
    public final double getLongitude() {
        return this.longitude;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int getSortOrder() {
        return this.sortOrder;
    }

    @Override
    public final int hashCode() {
        // Each double's 64-bit pattern is folded to 32 bits by XOR of its high and low halves.
        int latitudeBits = (int) (Double.doubleToLongBits(this.latitude) ^ (Double.doubleToLongBits(this.latitude) >>> 32));
        int longitudeBits = (int) (Double.doubleToLongBits(this.longitude) ^ (Double.doubleToLongBits(this.longitude) >>> 32));
        int altitudeBits = (int) (Double.doubleToLongBits(this.altitude) ^ (Double.doubleToLongBits(this.altitude) >>> 32));
        // Fields are mixed in the order equals uses: XOR the next value, then multiply by 1000003.
        int hash = ((((((this.id.hashCode() ^ 1000003) * 1000003 ^ this.name.hashCode()) * 1000003 ^ this.address.hashCode()) * 1000003 ^ latitudeBits) * 1000003 ^ longitudeBits) * 1000003 ^ altitudeBits) * 1000003 ^ this.sortOrder;
        // A null folderId contributes 0, matching equals, where two nulls are equal.
        return (this.folderId == null ? 0 : this.folderId.hashCode()) ^ (hash * 1000003);
    }

    @Override
    public final PlaceLocationBuilder toBuilder() {
        // folderId is restored by direct field assignment because the builder exposes no setter
        // for it.
        PlaceLocationBuilderImpl placeLocationBuilderImpl = new PlaceLocationBuilderImpl();
        placeLocationBuilderImpl.id = getId();
        placeLocationBuilderImpl.name = getName();
        placeLocationBuilderImpl.address = getAddress();
        placeLocationBuilderImpl.latitude = Double.valueOf(getLatitude());
        placeLocationBuilderImpl.longitude = Double.valueOf(getLongitude());
        placeLocationBuilderImpl.altitude = Double.valueOf(getAltitude());
        placeLocationBuilderImpl.sortOrder = Integer.valueOf(getSortOrder());
        placeLocationBuilderImpl.folderId = getFolderId();
        return placeLocationBuilderImpl;
    }

    @Override
    public final String toString() {
        return "PlaceLocation{id=" + this.id + ", name=" + this.name + ", address=" + this.address + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", altitude=" + this.altitude + ", sortOrder=" + this.sortOrder + ", folderId=" + this.folderId + "}";
    }
}
