package com.ralmetor.gpsjoystick.model;

import org.parceler.Parcel;
import org.parceler.ParcelFactory;
import org.parceler.ParcelProperty;

import app.model.MarkerTypeBuilder;
import app.model.MarkerTypeBuilderImpl;

/**
 * A kind of custom marker, with the number of its markers stored here.
 */
@Parcel
public abstract class MarkerType {

    public static MarkerTypeBuilder builder() {
        return new MarkerTypeBuilderImpl();
    }

    /** Parceler rebuilds a marker type passed between screens (Parcels.wrap(MarkerType.class, ...)) through this. */
    @ParcelFactory
    public static MarkerType create(@ParcelProperty("id") int id, @ParcelProperty("count") int count,
            @ParcelProperty("name") String name, @ParcelProperty("iconUrl") String iconUrl) {
        return new app.model.MarkerTypeImpl(id, count, name, iconUrl);
    }

    @ParcelProperty("id")
    public abstract int getId();

    @ParcelProperty("name")
    public abstract String getName();

    @ParcelProperty("iconUrl")
    public abstract String getIconUrl();

    @ParcelProperty("count")
    public abstract int getCount();

    public abstract MarkerTypeBuilder toBuilder();
}
