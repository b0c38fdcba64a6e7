/*
 * Immutable record of one parsed sample: a timestamp, a t_2 provider, a GeoPoint, separate
 * latitude and longitude, and an integer zoom, all set once in the constructor and exposed as
 * public final fields.
 */
package app.model2;

import androidx.work.t_2;

import geo.GeoPoint;

/**
 * Value produced by a {@link SampleParser}.
 */
public final class Sample {

    public final long timestamp;

    public final t_2 provider;

    public final GeoPoint location;

    public final double latitude;

    public final double longitude;

    public final int zoom;

    public Sample(final long timestamp, final t_2 provider,
            final GeoPoint location, final double latitude, final double longitude, final int zoom)
    {
        this.timestamp = timestamp;
        this.provider = provider;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }
}
