/*
 * Immutable header item identified only by its name. It is equal to any HeaderItem with the same
 * name and can be turned back into a HeaderItemBuilderImpl.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.HeaderItem;

public final class HeaderItemImpl extends HeaderItem {
    public final String name;

    public HeaderItemImpl(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof HeaderItem) {
            // Delegates to String.equals, so name must be non-null, as the builder guarantees.
            return this.name.equals(((HeaderItem) obj).getName());
        }
        return false;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        // XOR with the fixed 1000003 keeps equal names at equal hashes, matching equals.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final HeaderItemBuilder toBuilder() {
        HeaderItemBuilderImpl headerItemBuilderImpl = new HeaderItemBuilderImpl();
        headerItemBuilderImpl.name = getName();
        return headerItemBuilderImpl;
    }

    @Override
    public final String toString() {
        return "HeaderItem{name=" + this.name + "}";
    }
}
