/*
 * Collects seven overlay settings in boxed fields, where null means unset. Each setter boxes its
 * primitive and returns this for chaining. build lists every unset field in a single
 * IllegalStateException, or, when all seven are set, unboxes them into a MapOverlayDataImpl.
 * MapOverlayDataImpl.toBuilder fills these fields directly so a change can start from an existing
 * value.
 */
package app.model;

public final class MapOverlayDataBuilderImpl extends MapOverlayDataBuilder {
    public Boolean customMarkersEnabled;
    public Integer generateMarkerCount;
    public Integer generateMode;
    public Double generateOffset;
    public Integer routeMode;
    public Integer routeStartMode;
    public Boolean routeOptionsVisible;

    public final MapOverlayDataImpl build() {
        // Checks run in constructor-argument order, so missing routeMode and generateOffset, for
        // example, gives "Missing required properties: routeMode generateOffset".
        String str = "";
        if (this.routeOptionsVisible == null) {
            str = " routeOptionsVisible";
        }
        if (this.routeMode == null) {
            str = str + " routeMode";
        }
        if (this.routeStartMode == null) {
            str = str + " routeStartMode";
        }
        if (this.customMarkersEnabled == null) {
            str = str + " customMarkersEnabled";
        }
        if (this.generateMode == null) {
            str = str + " generateMode";
        }
        if (this.generateMarkerCount == null) {
            str = str + " generateMarkerCount";
        }
        if (this.generateOffset == null) {
            str = str + " generateOffset";
        }
        if (str.isEmpty()) {
            // Unboxing is reached only after every field has been checked non-null, so it cannot
            // throw here.
            return new MapOverlayDataImpl(this.routeOptionsVisible.booleanValue(), this.routeMode.intValue(), this.routeStartMode.intValue(), this.customMarkersEnabled.booleanValue(), this.generateMode.intValue(), this.generateMarkerCount.intValue(), this.generateOffset.doubleValue());
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final MapOverlayDataBuilderImpl routeOptionsVisible(boolean routeOptionsVisible) {
        // Boxing lets build tell an explicit false apart from a value never set.
        this.routeOptionsVisible = Boolean.valueOf(routeOptionsVisible);
        return this;
    }

    @Override
    public final MapOverlayDataBuilderImpl routeMode(int routeMode) {
        this.routeMode = Integer.valueOf(routeMode);
        return this;
    }

    @Override
    public final MapOverlayDataBuilderImpl routeStartMode(int routeStartMode) {
        this.routeStartMode = Integer.valueOf(routeStartMode);
        return this;
    }

    @Override
    public final MapOverlayDataBuilderImpl customMarkersEnabled(boolean customMarkersEnabled) {
        this.customMarkersEnabled = Boolean.valueOf(customMarkersEnabled);
        return this;
    }

    @Override
    public final MapOverlayDataBuilderImpl generateMode(int generateMode) {
        this.generateMode = Integer.valueOf(generateMode);
        return this;
    }

    @Override
    public final MapOverlayDataBuilderImpl generateMarkerCount(int generateMarkerCount) {
        this.generateMarkerCount = Integer.valueOf(generateMarkerCount);
        return this;
    }

    @Override
    public final MapOverlayDataBuilderImpl generateOffset(double generateOffset) {
        this.generateOffset = Double.valueOf(generateOffset);
        return this;
    }
}
