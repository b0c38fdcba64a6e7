/*
 * Abstract builder contract for a route, with chainable name, sort order and coordinate setters,
 * ending in build, which returns a Route2.
 */
package app.model;

import java.util.List;

public abstract class RouteBuilder {

    public abstract RouteBuilderImpl setName(String name);

    public abstract RouteBuilderImpl setSortOrder(int sortOrder);

    public abstract RouteBuilderImpl setCoordinates(List coordinates);

    public abstract Route2 build();
}
