/*
 * Immutable custom marker with an id, a name, a type id, a type name and a position. equals
 * accepts any CustomMarker and compares all six properties through its getters. hashCode mixes the
 * same six with the multiplier 1000003, so equal markers hash alike. toBuilder boxes every field
 * into a CustomMarkerBuilderImpl.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.CustomMarker;

public final class CustomMarkerImpl extends CustomMarker {
    public final int id;
    public final double latitude;
    public final double longitude;
    public final String name;
    public final int typeId;
    public final String typeName;

    public CustomMarkerImpl(int id, String name, int typeId, String typeName, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.typeId = typeId;
        this.typeName = typeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CustomMarker)) {
            return false;
        }
        CustomMarker customMarker = (CustomMarker) o;
        // name and typeName are dereferenced, so both must be non-null. The doubles compare by bit
        // pattern, so NaN matches NaN while 0.0 and -0.0 differ.
        if (this.id == customMarker.getId() && this.name.equals(customMarker.getName()) && this.typeId == customMarker.getTypeId() && this.typeName.equals(customMarker.getTypeName()) && Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(customMarker.getLatitude()) && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(customMarker.getLongitude())) {
            return true;
        }
        return false;
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final double getLatitude() {
        return this.latitude;
    }

    @Override
    public final double getLongitude() {
        return this.longitude;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int getTypeId() {
        return this.typeId;
    }

    @Override
    public final String getTypeName() {
        return this.typeName;
    }

    @Override
    public final int hashCode() {
        // Each step XORs the next field in and multiplies by 1000003, in the same field order as
        // equals; latitude is first folded to 32 bits by XOR of its high and low halves.
        int hashCode = (((((this.id ^ 1000003) * 1000003 ^ this.name.hashCode()) * 1000003 ^ this.typeId) * 1000003 ^ this.typeName.hashCode()) * 1000003 ^ ((int) (Double.doubleToLongBits(this.latitude) ^ (Double.doubleToLongBits(this.latitude) >>> 32)))) * 1000003;
        // Longitude is folded the same way and XORed in last, with no final multiply.
        return ((int) (Double.doubleToLongBits(this.longitude) ^ (Double.doubleToLongBits(this.longitude) >>> 32))) ^ hashCode;
    }

    @Override
    public final CustomMarkerBuilder toBuilder() {
        // Every field is boxed or copied by reference, so none is null after this call if the
        // marker's strings were non-null.
        CustomMarkerBuilderImpl customMarkerBuilderImpl = new CustomMarkerBuilderImpl();
        customMarkerBuilderImpl.id = Integer.valueOf(getId());
        customMarkerBuilderImpl.name = getName();
        customMarkerBuilderImpl.typeId = Integer.valueOf(getTypeId());
        customMarkerBuilderImpl.typeName = getTypeName();
        customMarkerBuilderImpl.latitude = Double.valueOf(getLatitude());
        customMarkerBuilderImpl.longitude = Double.valueOf(getLongitude());
        return customMarkerBuilderImpl;
    }

    @Override
    public final String toString() {
        return "CustomMarker{id=" + this.id + ", name=" + this.name + ", typeId=" + this.typeId + ", typeName=" + this.typeName + ", latitude=" + this.latitude + ", longitude=" + this.longitude + "}";
    }
}
