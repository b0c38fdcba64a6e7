package app.model;

public abstract class HeaderItemBuilder {

    public abstract HeaderItemBuilderImpl setName(String name);

    public abstract HeaderItemImpl build();
}
