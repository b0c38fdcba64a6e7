/*
 * Holds boxed marker type fields, which build checks for null before it creates a MarkerTypeImpl.
 */
package app.model;

public final class MarkerTypeBuilderImpl extends MarkerTypeBuilder {
    public Integer count;
    public String iconUrl;
    public Integer id;
    public String name;

    public final MarkerTypeImpl build() {
        // All four fields are required; with name and count missing, for example, the message is
        // "Missing required properties: name count".
        String str = "";
        if (this.id == null) {
            str = " id";
        }
        if (this.name == null) {
            str = str + " name";
        }
        if (this.iconUrl == null) {
            str = str + " iconUrl";
        }
        if (this.count == null) {
            str = str + " count";
        }
        if (str.isEmpty()) {
            // The constructor takes count second, before name and iconUrl, which differs from the
            // order of the checks.
            return new MarkerTypeImpl(this.id.intValue(), this.count.intValue(), this.name, this.iconUrl);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }
}
