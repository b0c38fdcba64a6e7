package app.model;

/**
 * setName returns the concrete builder, so calls chain without a cast.
 */
public abstract class PlaceLocationBuilder {
    public abstract PlaceLocationBuilderImpl setName(String name);

    public abstract PlaceLocationImpl build();
}
