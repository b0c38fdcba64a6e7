/*
 * A subtype of Flow that adds no members of its own.
 */
package app.flow;

public interface ReadOnlyFlow extends Flow {
}
