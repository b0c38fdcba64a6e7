package app.model;

public abstract class MapOverlayDataBuilder {

    public abstract MapOverlayDataBuilder routeOptionsVisible(boolean routeOptionsVisible);

    public abstract MapOverlayDataBuilder routeMode(int routeMode);

    public abstract MapOverlayDataBuilder routeStartMode(int routeStartMode);

    public abstract MapOverlayDataBuilder customMarkersEnabled(boolean customMarkersEnabled);

    public abstract MapOverlayDataBuilder generateMode(int generateMode);

    public abstract MapOverlayDataBuilder generateMarkerCount(int generateMarkerCount);

    public abstract MapOverlayDataBuilder generateOffset(double generateOffset);

    public abstract MapOverlayDataImpl build();
}
