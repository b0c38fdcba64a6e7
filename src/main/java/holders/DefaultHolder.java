/*
 * Holds a shared all-null HeldValue constant and a mutable static current value.
 */
package holders;

public abstract class DefaultHolder {
    public static final HeldValue EMPTY = new HeldValue(null, null, null);
    public static HeldValue current;
}
