/*
 * Takes its default duration in milliseconds from ColorValues.defaultValue at class
 * initialization.
 */
package app.ui.layers;

public abstract class AnimationConstants {
    public static final long DEFAULT_DURATION_MS;

    static {
        int marker = ColorValues.marker;
        DEFAULT_DURATION_MS = ColorValues.defaultValue;
    }

}
