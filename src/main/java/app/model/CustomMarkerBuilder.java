package app.model;

public abstract class CustomMarkerBuilder {
}
