package app.model;

public abstract class CoordinateBuilder {

    public abstract CoordinateBuilder setLatitude(double latitude);

    public abstract CoordinateBuilder setLongitude(double longitude);

    public abstract CoordinateBuilder setAltitude(Double altitude);

    public abstract CoordinateImpl build();
}
