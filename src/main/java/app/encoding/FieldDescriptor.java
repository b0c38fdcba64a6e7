/*
 * Immutable pair of a field name and a property map, compared by value. Two descriptors with the
 * same name and equal maps are interchangeable as map or set keys.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * An empty-map descriptor equals any other descriptor that has the same name and an empty map.
     */
    public static FieldDescriptor create(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor that = (FieldDescriptor) o;
        return name.equals(that.name)
                && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Combines both hashes from the same fields that equals compares, so equal descriptors
        // hash alike.
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints only the map's values and not its keys, so the output cannot be parsed back into
        // a descriptor.
        return "FieldDescriptor{"
                + "name=" + name
                + ", properties=" + properties.values()
                + "}";
    }
}
