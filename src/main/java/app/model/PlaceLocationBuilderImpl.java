/*
 * Builds a PlaceLocationImpl from boxed fields, where null means unset. The string setters reject
 * null at once and the numeric setters box their values. build then requires id, name, address,
 * latitude, longitude, altitude and sort order, and lists every missing one in a single
 * IllegalStateException. folderId has no setter in this class and is optional;
 * PlaceLocationImpl.toBuilder fills it by direct assignment.
 */
package app.model;

public final class PlaceLocationBuilderImpl extends PlaceLocationBuilder {
        public String address;
        public Double altitude;
        /**
         * Optional; build passes it through without a null check.
         */
        public String folderId;
        public String id;
        public Double latitude;
        public Double longitude;
        public String name;
        public Integer sortOrder;

    @Override
    public final PlaceLocationImpl build() {
        // A builder with only name set, for example, reports " id address latitude longitude
        // altitude sortOrder".
        String str = "";
        if (this.id == null) {
            str = " id";
        }
        if (this.name == null) {
            str = str + " name";
        }
        if (this.address == null) {
            str = str + " address";
        }
        if (this.latitude == null) {
            str = str + " latitude";
        }
        if (this.longitude == null) {
            str = str + " longitude";
        }
        if (this.altitude == null) {
            str = str + " altitude";
        }
        if (this.sortOrder == null) {
            str = str + " sortOrder";
        }
        if (str.isEmpty()) {
            // The boxed doubles and the sort order unbox into the constructor's primitive
            // parameters, which cannot throw because each was checked non-null above.
            return new PlaceLocationImpl(this.id, this.name, this.address, this.latitude, this.longitude, this.altitude, this.sortOrder, this.folderId);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final PlaceLocationBuilderImpl setName(String name) {
        // Throwing here names the null argument immediately, instead of build later reporting name
        // as missing.
        if (name != null) {
            this.name = name;
            return this;
        }
        throw new NullPointerException("Null name");
    }

    @Override
    public final PlaceLocationBuilderImpl setId(String id) {
        if (id != null) {
            this.id = id;
            return this;
        }
        throw new NullPointerException("Null id");
    }

    @Override
    public final PlaceLocationBuilderImpl setAddress(String address) {
        if (address != null) {
            this.address = address;
            return this;
        }
        throw new NullPointerException("Null address");
    }

    @Override
    public final PlaceLocationBuilderImpl setLatitude(double latitude) {
        this.latitude = Double.valueOf(latitude);
        return this;
    }

    @Override
    public final PlaceLocationBuilderImpl setLongitude(double longitude) {
        this.longitude = Double.valueOf(longitude);
        return this;
    }

    @Override
    public final PlaceLocationBuilderImpl setAltitude(double altitude) {
        this.altitude = Double.valueOf(altitude);
        return this;
    }

    @Override
    public final PlaceLocationBuilderImpl setSortOrder(int sortOrder) {
        this.sortOrder = Integer.valueOf(sortOrder);
        return this;
    }
}
