/*
 * Abstract builder whose subclasses assemble and return an ApplicationImpl through build.
 */
package app.model;

public abstract class ApplicationBuilder {

    public abstract ApplicationImpl build();
}
