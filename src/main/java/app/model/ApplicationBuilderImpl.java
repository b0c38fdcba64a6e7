/*
 * Mutable builder that requires both public fields to be set before it creates an ApplicationImpl,
 * and reports every missing field in one exception.
 */
package app.model;

public final class ApplicationBuilderImpl extends ApplicationBuilder {
    public String name;
    public String packageName;

    @Override
    public final ApplicationImpl build() {
        String str = "";
        if (this.name == null) {
            str = " name";
        }
        if (this.packageName == null) {
            str = str + " packageName";
        }
        // An empty string means nothing was missing; with both fields null the message ends in "
        // name packageName".
        if (str.isEmpty()) {
            return new ApplicationImpl(this.name, this.packageName);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }
}
