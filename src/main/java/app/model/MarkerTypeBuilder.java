package app.model;

import com.ralmetor.gpsjoystick.model.MarkerType;

public abstract class MarkerTypeBuilder {

    public abstract MarkerType build();
}
