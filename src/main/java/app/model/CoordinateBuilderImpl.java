/*
 * Builder that boxes latitude and longitude so that null can mark them unset. build refuses to
 * create a CoordinateImpl until both are given, while altitude stays optional.
 */
package app.model;

public final class CoordinateBuilderImpl extends CoordinateBuilder {
    public Double altitude;
    public Double latitude;
    public Double longitude;

    public final CoordinateImpl build() {
        // If only longitude is missing the message ends in " longitude"; if both are missing it
        // ends in " latitude longitude".
        String str = "";
        if (this.latitude == null) {
            str = " latitude";
        }
        if (this.longitude == null) {
            str = str + " longitude";
        }
        if (str.isEmpty()) {
            return new CoordinateImpl(this.latitude, this.longitude, this.altitude);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final CoordinateBuilderImpl setLatitude(double latitude) {
        this.latitude = Double.valueOf(latitude);
        return this;
    }

    @Override
    public final CoordinateBuilderImpl setLongitude(double longitude) {
        this.longitude = Double.valueOf(longitude);
        return this;
    }

    /**
     * Accepts null, which build passes through as an absent altitude.
     */
    @Override
    public final CoordinateBuilderImpl setAltitude(Double altitude) {
        this.altitude = altitude;
        return this;
    }
}
