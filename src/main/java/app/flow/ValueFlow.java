/*
 * A read-only flow that also exposes a current value through getValue.
 */
package app.flow;

public interface ValueFlow extends ReadOnlyFlow {

    Object getValue();
}
