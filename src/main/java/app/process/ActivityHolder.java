package app.process;

/**
 * The activity that a task posted back to the main thread updates (kind 13: the upgrade screen,
 * whose price labels PriceUpdateTask and FallbackPriceTask fill).
 */
public final class ActivityHolder {
    public final Object owner;
    public final int kind;

    public ActivityHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
