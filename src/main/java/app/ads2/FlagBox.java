package app.ads2;

/**
 * A tiny mutable {@code boolean} holder.
 */
public final class FlagBox {
    public boolean value;

    public FlagBox(boolean initial) { value = initial; }
    /**
     * With this constructor the value starts as false.
     */
    public FlagBox() {}
}
