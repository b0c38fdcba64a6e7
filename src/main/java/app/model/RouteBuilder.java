package app.model;

/**
 * build yields a Route2. setName is the only setter declared here.
 */
public abstract class RouteBuilder {

    public abstract RouteBuilderImpl setName(String name);

    public abstract Route2 build();
}
