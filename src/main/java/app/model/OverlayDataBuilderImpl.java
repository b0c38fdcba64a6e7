/*
 * Builder for OverlayDataImpl. It holds the last mocked time, the last position, the joystick and
 * drawer coordinates, the teleport walk mode flag and the nested MapOverlayData. Primitive setters
 * box their values so that null marks a field unset, and the two object setters reject null at
 * once. build reports every unset field together before unboxing them into an OverlayDataImpl, and
 * OverlayDataImpl.toBuilder fills these public fields directly to edit an existing snapshot.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MapOverlayData;

public final class OverlayDataBuilderImpl extends OverlayDataBuilder {
        public Integer drawerX;
        public Integer drawerY;
        public Integer joyStickX;
        public Integer joyStickY;
        public Long lastMockedTime;
        public Coordinate lastPosition;
        public MapOverlayData mapOverlayData;
        public Boolean teleportWalkModeEnabled;

    public final OverlayDataImpl build() {
        String str = "";
        // Checks follow the constructor order; a fresh builder with nothing set reports all eight
        // names in that order.
        if (this.lastMockedTime == null) {
            str = " lastMockedTime";
        }
        if (this.lastPosition == null) {
            str = str + " lastPosition";
        }
        if (this.joyStickX == null) {
            str = str + " joyStickX";
        }
        if (this.joyStickY == null) {
            str = str + " joyStickY";
        }
        if (this.drawerX == null) {
            str = str + " drawerX";
        }
        if (this.drawerY == null) {
            str = str + " drawerY";
        }
        if (this.teleportWalkModeEnabled == null) {
            str = str + " teleportWalkModeEnabled";
        }
        if (this.mapOverlayData == null) {
            str = str + " mapOverlayData";
        }
        if (str.isEmpty()) {
            // Reached only when all eight fields are non-null, so the unboxing calls cannot throw.
            return new OverlayDataImpl(this.lastMockedTime.longValue(), this.lastPosition, this.joyStickX.intValue(), this.joyStickY.intValue(), this.drawerX.intValue(), this.drawerY.intValue(), this.teleportWalkModeEnabled.booleanValue(), this.mapOverlayData);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final OverlayDataBuilderImpl lastMockedTime(long lastMockedTime) {
        this.lastMockedTime = Long.valueOf(lastMockedTime);
        return this;
    }

    @Override
    public final OverlayDataBuilderImpl lastPosition(Coordinate lastPosition) {
        // Rejecting null here names the bad argument at the call site instead of surfacing later
        // as a missing property in build.
        if (lastPosition == null) {
            throw new NullPointerException("Null lastPosition");
        }
        this.lastPosition = lastPosition;
        return this;
    }

    @Override
    public final OverlayDataBuilderImpl joyStickX(int joyStickX) {
        this.joyStickX = Integer.valueOf(joyStickX);
        return this;
    }

    @Override
    public final OverlayDataBuilderImpl joyStickY(int joyStickY) {
        this.joyStickY = Integer.valueOf(joyStickY);
        return this;
    }

    @Override
    public final OverlayDataBuilderImpl drawerX(int drawerX) {
        this.drawerX = Integer.valueOf(drawerX);
        return this;
    }

    @Override
    public final OverlayDataBuilderImpl drawerY(int drawerY) {
        this.drawerY = Integer.valueOf(drawerY);
        return this;
    }

    @Override
    public final OverlayDataBuilderImpl teleportWalkModeEnabled(boolean teleportWalkModeEnabled) {
        this.teleportWalkModeEnabled = Boolean.valueOf(teleportWalkModeEnabled);
        return this;
    }

    @Override
    public final OverlayDataBuilderImpl mapOverlayData(MapOverlayData mapOverlayData) {
        // Same immediate null check as lastPosition, since equals and hashCode of the built value
        // dereference this object.
        if (mapOverlayData == null) {
            throw new NullPointerException("Null mapOverlayData");
        }
        this.mapOverlayData = mapOverlayData;
        return this;
    }
}
