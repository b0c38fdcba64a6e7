/*
 * Shared instances of both sharing strategies: mode 0 is eager and mode 1 is lazy.
 */
package app.flow;

public final class SharingDefaults {

    public static final SharingStartedStrategy EAGERLY = new SharingStartedStrategy(0);

    public static final SharingStartedStrategy LAZILY = new SharingStartedStrategy(1);
}
