package app.model;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MapOverlayData;

public abstract class OverlayDataBuilder {

    public abstract OverlayDataBuilder lastMockedTime(long lastMockedTime);

    public abstract OverlayDataBuilder lastPosition(Coordinate lastPosition);

    public abstract OverlayDataBuilder joyStickX(int joyStickX);

    public abstract OverlayDataBuilder joyStickY(int joyStickY);

    public abstract OverlayDataBuilder drawerX(int drawerX);

    public abstract OverlayDataBuilder drawerY(int drawerY);

    public abstract OverlayDataBuilder teleportWalkModeEnabled(boolean teleportWalkModeEnabled);

    public abstract OverlayDataBuilder mapOverlayData(MapOverlayData mapOverlayData);

    public abstract OverlayDataImpl build();
}
