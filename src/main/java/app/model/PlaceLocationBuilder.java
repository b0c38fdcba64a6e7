/*
 * Abstract builder contract for a place location, with chainable setters for name, id, address,
 * latitude, longitude, altitude and sort order. The setters return the concrete
 * PlaceLocationBuilderImpl, and build returns a PlaceLocationImpl.
 */
package app.model;

public abstract class PlaceLocationBuilder {
    public abstract PlaceLocationBuilderImpl setName(String name);

    public abstract PlaceLocationBuilderImpl setId(String id);

    public abstract PlaceLocationBuilderImpl setAddress(String address);

    public abstract PlaceLocationBuilderImpl setLatitude(double latitude);

    public abstract PlaceLocationBuilderImpl setLongitude(double longitude);

    public abstract PlaceLocationBuilderImpl setAltitude(double altitude);

    public abstract PlaceLocationBuilderImpl setSortOrder(int sortOrder);

    public abstract PlaceLocationImpl build();
}
