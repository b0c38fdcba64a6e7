/*
 * Immutable marker type with an id, a name, an icon URL and a count. It is equal by value to any
 * MarkerType and can be turned back into a MarkerTypeBuilderImpl.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.MarkerType;

public final class MarkerTypeImpl extends MarkerType {
    public final int count;
    public final String iconUrl;
    public final int id;
    public final String name;

    /**
     * Argument order is id, count, name, iconUrl, which differs from the order used by equals,
     * hashCode and toString.
     */
    public MarkerTypeImpl(int id, int count, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MarkerType)) {
            return false;
        }
        MarkerType markerType = (MarkerType) obj;
        // name and iconUrl are dereferenced, so both must be non-null, as build requires.
        if (this.id == markerType.getId() && this.name.equals(markerType.getName()) && this.iconUrl.equals(markerType.getIconUrl()) && this.count == markerType.getCount()) {
            return true;
        }
        return false;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        // Mixes id, name, iconUrl and count in the order equals uses: XOR the next value, then
        // multiply by 1000003, with count XORed in last.
        return ((((((this.id ^ 1000003) * 1000003) ^ this.name.hashCode()) * 1000003) ^ this.iconUrl.hashCode()) * 1000003) ^ this.count;
    }

    @Override
    public final MarkerTypeBuilder toBuilder() {
        MarkerTypeBuilderImpl markerTypeBuilderImpl = new MarkerTypeBuilderImpl();
        markerTypeBuilderImpl.id = Integer.valueOf(getId());
        markerTypeBuilderImpl.name = getName();
        markerTypeBuilderImpl.iconUrl = getIconUrl();
        markerTypeBuilderImpl.count = Integer.valueOf(getCount());
        return markerTypeBuilderImpl;
    }

    @Override
    public final String toString() {
        return "MarkerType{id=" + this.id + ", name=" + this.name + ", iconUrl=" + this.iconUrl + ", count=" + this.count + "}";
    }
}
