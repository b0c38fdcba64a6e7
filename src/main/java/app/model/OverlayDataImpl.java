/*
 * Immutable snapshot of overlay state: the last mocked time, the last position, the joystick and
 * drawer coordinates, the teleport walk mode and the nested map overlay settings. equals compares
 * all eight against any OverlayData and delegates to the nested Coordinate and MapOverlayData
 * equals. hashCode mixes the same values in the same order, so equal snapshots hash alike.
 * toBuilder hands the values to OverlayDataBuilderImpl to make a modified copy.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MapOverlayData;
import com.ralmetor.gpsjoystick.model.OverlayData;

public final class OverlayDataImpl extends OverlayData {
    public final int drawerX;
    public final int drawerY;
    public final int joyStickX;
    public final int joyStickY;
    public final long lastMockedTime;
    /**
     * toBuilder passes this same reference to the builder rather than a copy, and the same is true
     * of mapOverlayData.
     */
    public final Coordinate lastPosition;
    public final MapOverlayData mapOverlayData;
    public final boolean teleportWalkModeEnabled;

    public OverlayDataImpl(long lastMockedTime, Coordinate lastPosition, int joyStickX, int joyStickY, int drawerX, int drawerY, boolean teleportWalkModeEnabled, MapOverlayData mapOverlayData) {
        this.lastMockedTime = lastMockedTime;
        this.lastPosition = lastPosition;
        this.joyStickX = joyStickX;
        this.joyStickY = joyStickY;
        this.drawerX = drawerX;
        this.drawerY = drawerY;
        this.teleportWalkModeEnabled = teleportWalkModeEnabled;
        this.mapOverlayData = mapOverlayData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OverlayData)) {
            return false;
        }
        OverlayData overlayData = (OverlayData) obj;
        // lastPosition and mapOverlayData are dereferenced, so both must be non-null, which the
        // builder setters enforce; evaluation stops at the first mismatch.
        if (this.lastMockedTime != overlayData.getLastMockedTime() || !this.lastPosition.equals(overlayData.getLastPosition()) || this.joyStickX != overlayData.getJoyStickX() || this.joyStickY != overlayData.getJoyStickY() || this.drawerX != overlayData.getDrawerX() || this.drawerY != overlayData.getDrawerY() || this.teleportWalkModeEnabled != overlayData.isTeleportWalkModeEnabled() || !this.mapOverlayData.equals(overlayData.getMapOverlayData())) {
            return false;
        }
        return true;
    }

    @Override
    public final int getDrawerX() {
        return this.drawerX;
    }

    @Override
    public final int getDrawerY() {
        return this.drawerY;
    }

    @Override
    public final int getJoyStickX() {
        return this.joyStickX;
    }

    @Override
    public final int getJoyStickY() {
        return this.joyStickY;
    }

    @Override
    public final long getLastMockedTime() {
        return this.lastMockedTime;
    }

    @Override
    public final Coordinate getLastPosition() {
        return this.lastPosition;
    }

    @Override
    public final MapOverlayData getMapOverlayData() {
        return this.mapOverlayData;
    }

    @Override
    public final int hashCode() {
        // 1231 stands for true and 1237 for false, the values Boolean.hashCode uses; the check
        // below switches i when the flag is false.
        int i = 1231;
        // Folds the 64-bit time to 32 bits by XOR of its halves, as Long.hashCode does.
        int lastMockedTime = (int) (this.lastMockedTime ^ (this.lastMockedTime >>> 32));
        // Each field is XORed in, then multiplied by 1000003, in the same order as equals; the
        // nested position contributes its own hashCode.
        int hash = ((((((lastMockedTime ^ 1000003) * 1000003 ^ this.lastPosition.hashCode()) * 1000003 ^ this.joyStickX) * 1000003 ^ this.joyStickY) * 1000003 ^ this.drawerX) * 1000003 ^ this.drawerY) * 1000003;
        if (!this.teleportWalkModeEnabled) {
            i = 1237;
        }
        // The nested map overlay hash goes in last, keeping it part of the hash just as it is part
        // of equals.
        return ((hash ^ i) * 1000003) ^ this.mapOverlayData.hashCode();
    }

    @Override
    public final boolean isTeleportWalkModeEnabled() {
        return this.teleportWalkModeEnabled;
    }

    @Override
    public final OverlayDataBuilder toBuilder() {
        OverlayDataBuilderImpl overlayDataBuilderImpl = new OverlayDataBuilderImpl();
        overlayDataBuilderImpl.lastMockedTime = Long.valueOf(getLastMockedTime());
        overlayDataBuilderImpl.lastPosition = getLastPosition();
        overlayDataBuilderImpl.joyStickX = Integer.valueOf(getJoyStickX());
        overlayDataBuilderImpl.joyStickY = Integer.valueOf(getJoyStickY());
        overlayDataBuilderImpl.drawerX = Integer.valueOf(getDrawerX());
        overlayDataBuilderImpl.drawerY = Integer.valueOf(getDrawerY());
        overlayDataBuilderImpl.teleportWalkModeEnabled = Boolean.valueOf(isTeleportWalkModeEnabled());
        overlayDataBuilderImpl.mapOverlayData = getMapOverlayData();
        return overlayDataBuilderImpl;
    }

    @Override
    public final String toString() {
        return "OverlayData{lastMockedTime=" + this.lastMockedTime + ", lastPosition=" + this.lastPosition + ", joyStickX=" + this.joyStickX + ", joyStickY=" + this.joyStickY + ", drawerX=" + this.drawerX + ", drawerY=" + this.drawerY + ", teleportWalkModeEnabled=" + this.teleportWalkModeEnabled + ", mapOverlayData=" + this.mapOverlayData + "}";
    }
}
