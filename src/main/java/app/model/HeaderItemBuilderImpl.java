/*
 * Builder for a HeaderItemImpl with a single required name; setName rejects null at once, and
 * build rejects a name that was never set.
 */
package app.model;

public final class HeaderItemBuilderImpl extends HeaderItemBuilder {
    public String name;

    @Override
    public final HeaderItemImpl build() {
        // Stays empty when name is set; otherwise the exception message ends in " name".
        String str = "";
        if (this.name == null) {
            str = " name";
        }
        if (str.isEmpty()) {
            return new HeaderItemImpl(this.name);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final HeaderItemBuilderImpl setName(String name) {
        if (name != null) {
            this.name = name;
            return this;
        }
        throw new NullPointerException("Null name");
    }
}
