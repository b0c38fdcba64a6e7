package app.model;

public final class GeoLocationBuilderImpl extends GeoLocationBuilder {
    public String name;

    @Override
    public final GeoLocation build() {
        if (this.name == null) {
            throw new IllegalStateException("Missing required properties: name");
        }
        return new GeoLocation(this.name);
    }

    @Override
    public final GeoLocationBuilderImpl setName(String name) {
        if (name != null) {
            this.name = name;
            return this;
        }
        throw new NullPointerException("Null name");
    }
}
