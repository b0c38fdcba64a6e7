/*
 * Immutable snapshot of seven overlay settings: whether route options are visible, the route and
 * route-start modes, whether custom markers are enabled, and a generate mode with its marker count
 * and offset. equals compares all seven against any MapOverlayData through its getters. hashCode
 * mixes them in the same order, so equal values hash alike. toBuilder boxes them back into a
 * MapOverlayDataBuilderImpl.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.MapOverlayData;

public final class MapOverlayDataImpl extends MapOverlayData {
    public final boolean customMarkersEnabled;
    public final int generateMarkerCount;
    public final int generateMode;
    public final double generateOffset;
    public final int routeMode;
    public final int routeStartMode;
    public final boolean routeOptionsVisible;

    public MapOverlayDataImpl(boolean routeOptionsVisible, int routeMode, int routeStartMode, boolean customMarkersEnabled, int generateMode, int generateMarkerCount, double generateOffset) {
        this.routeOptionsVisible = routeOptionsVisible;
        this.routeMode = routeMode;
        this.routeStartMode = routeStartMode;
        this.customMarkersEnabled = customMarkersEnabled;
        this.generateMode = generateMode;
        this.generateMarkerCount = generateMarkerCount;
        this.generateOffset = generateOffset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapOverlayData)) {
            return false;
        }
        MapOverlayData mapOverlayData = (MapOverlayData) obj;
        // generateOffset compares by bit pattern, so NaN equals NaN and 0.0 differs from -0.0,
        // which matches hashCode.
        if (this.routeOptionsVisible == mapOverlayData.isRouteOptionsVisible() && this.routeMode == mapOverlayData.getRouteMode() && this.routeStartMode == mapOverlayData.getRouteStartMode() && this.customMarkersEnabled == mapOverlayData.isCustomMarkersEnabled() && this.generateMode == mapOverlayData.getGenerateMode() && this.generateMarkerCount == mapOverlayData.getGenerateMarkerCount() && Double.doubleToLongBits(this.generateOffset) == Double.doubleToLongBits(mapOverlayData.getGenerateOffset())) {
            return true;
        }
        return false;
    }

    @Override
    public final int getGenerateMarkerCount() {
        return this.generateMarkerCount;
    }

    @Override
    public final int getGenerateMode() {
        return this.generateMode;
    }

    @Override
    public final double getGenerateOffset() {
        return this.generateOffset;
    }

    @Override
    public final int getRouteMode() {
        return this.routeMode;
    }

    @Override
    public final int getRouteStartMode() {
        return this.routeStartMode;
    }

    @Override
    public final int hashCode() {
        int i;
        // Booleans hash to 1231 for true and 1237 for false, the values Boolean.hashCode uses. The
        // first field is XORed with 1000003, and each later field is XORed in after a multiply by
        // 1000003.
        int hash = ((((((this.routeOptionsVisible ? 1231 : 1237) ^ 1000003) * 1000003) ^ this.routeMode) * 1000003) ^ this.routeStartMode) * 1000003;
        // customMarkersEnabled is mapped to 1231 or 1237 the same way before it is mixed in.
        if (this.customMarkersEnabled) {
            i = 1231;
        } else {
            i = 1237;
        }
        hash = ((hash ^ i) * 1000003) ^ this.generateMode;
        // i is reused to hold the marker count, which enters the hash after one more multiply.
        i = this.generateMarkerCount;
        hash = ((hash * 1000003) ^ i) * 1000003;
        // The offset's 64-bit pattern is folded to 32 bits by XOR of its halves and XORed in last.
        return ((int) (Double.doubleToLongBits(this.generateOffset) ^ (Double.doubleToLongBits(this.generateOffset) >>> 32))) ^ hash;
    }

    @Override
    public final boolean isCustomMarkersEnabled() {
        return this.customMarkersEnabled;
    }

    @Override
    public final boolean isRouteOptionsVisible() {
        return this.routeOptionsVisible;
    }

    @Override
    public final MapOverlayDataBuilder toBuilder() {
        // Every field is boxed non-null, so build on the returned builder succeeds unless a caller
        // sets a public field back to null.
        MapOverlayDataBuilderImpl mapOverlayDataBuilderImpl = new MapOverlayDataBuilderImpl();
        mapOverlayDataBuilderImpl.routeOptionsVisible = Boolean.valueOf(isRouteOptionsVisible());
        mapOverlayDataBuilderImpl.routeMode = Integer.valueOf(getRouteMode());
        mapOverlayDataBuilderImpl.routeStartMode = Integer.valueOf(getRouteStartMode());
        mapOverlayDataBuilderImpl.customMarkersEnabled = Boolean.valueOf(isCustomMarkersEnabled());
        mapOverlayDataBuilderImpl.generateMode = Integer.valueOf(getGenerateMode());
        mapOverlayDataBuilderImpl.generateMarkerCount = Integer.valueOf(getGenerateMarkerCount());
        mapOverlayDataBuilderImpl.generateOffset = Double.valueOf(getGenerateOffset());
        return mapOverlayDataBuilderImpl;
    }

    @Override
    public final String toString() {
        return "MapOverlayData{routeOptionsVisible=" + this.routeOptionsVisible + ", routeMode=" + this.routeMode + ", routeStartMode=" + this.routeStartMode + ", customMarkersEnabled=" + this.customMarkersEnabled + ", generateMode=" + this.generateMode + ", generateMarkerCount=" + this.generateMarkerCount + ", generateOffset=" + this.generateOffset + "}";
    }
}
