/*
 * Abstract builder contract for GeoLocation, with a chainable name setter and build.
 */
package app.model;

public abstract class GeoLocationBuilder {

    public abstract GeoLocationBuilderImpl setName(String name);

    public abstract GeoLocation build();
}
