/*
 * Immutable coordinate with a required latitude and longitude and an optional, nullable altitude.
 * equals and hashCode compare the doubles by bit pattern and treat two null altitudes as equal.
 * toBuilder copies the values into a CoordinateBuilderImpl for changes.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.Coordinate;

public final class CoordinateImpl extends Coordinate {
    /**
     * Nullable; null means no altitude was given.
     */
    public final Double altitude;
    public final double latitude;
    public final double longitude;

    public CoordinateImpl(double latitude, double longitude, Double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Coordinate)) {
            return false;
        }
        Coordinate coordinate = (Coordinate) obj;
        // Comparing bits instead of using == makes NaN equal NaN and keeps 0.0 and -0.0 apart,
        // which matches hashCode.
        if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(coordinate.getLatitude()) || Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(coordinate.getLongitude())) {
            return false;
        }
        // Two coordinates with a null altitude match; a null altitude against a value does not.
        if (this.altitude == null) {
            return coordinate.getAltitude() == null;
        }
        return this.altitude.equals(coordinate.getAltitude());
    }

    @Override
    public final Double getAltitude() {
        return this.altitude;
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
    public final int hashCode() {
        // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, as
        // Double.hashCode does.
        int doubleToLongBits = (int) (Double.doubleToLongBits(this.latitude) ^ (Double.doubleToLongBits(this.latitude) >>> 32));
        int doubleToLongBits2 = ((doubleToLongBits ^ 1000003) * 1000003) ^ ((int) (Double.doubleToLongBits(this.longitude) ^ (Double.doubleToLongBits(this.longitude) >>> 32)));
        // A null altitude contributes 0, consistent with equals treating null altitudes alike.
        return (this.altitude == null ? 0 : this.altitude.hashCode()) ^ (doubleToLongBits2 * 1000003);
    }

    @Override
    public final CoordinateBuilder toBuilder() {
        CoordinateBuilderImpl coordinateBuilderImpl = new CoordinateBuilderImpl();
        // Latitude and longitude are boxed, so the returned builder can be built again without
        // setting them.
        coordinateBuilderImpl.latitude = Double.valueOf(getLatitude());
        coordinateBuilderImpl.longitude = Double.valueOf(getLongitude());
        coordinateBuilderImpl.altitude = getAltitude();
        return coordinateBuilderImpl;
    }

    @Override
    public final String toString() {
        return "Coordinate{latitude=" + this.latitude + ", longitude=" + this.longitude + ", altitude=" + this.altitude + "}";
    }
}
