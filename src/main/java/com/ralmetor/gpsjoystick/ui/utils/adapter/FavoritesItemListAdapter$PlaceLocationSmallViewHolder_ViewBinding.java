/*
 * Binds the favourites row holder's four TextViews (name, address, coordinates and distance line)
 * to the views with matching ids in the row, and clears them again. The constructor requires each
 * view to exist as a TextView, and unbind nulls all four fields and the stored holder.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class FavoritesItemListAdapter$PlaceLocationSmallViewHolder_ViewBinding implements Unbinder {
    private FavoritesItemListAdapter.PlaceLocationSmallViewHolder holder;

    public FavoritesItemListAdapter$PlaceLocationSmallViewHolder_ViewBinding(FavoritesItemListAdapter.PlaceLocationSmallViewHolder holder, View source) {
        this.holder = holder;
        holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        holder.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        holder.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
        holder.distanceInfo = Utils.findRequiredViewAsType(source, R.id.distance_info, "field 'distanceInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        FavoritesItemListAdapter.PlaceLocationSmallViewHolder holder = this.holder;
        // The holder reference is cleared before the fields, so a second unbind finds null here
        // and throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.name = null;
        holder.address = null;
        holder.location = null;
        holder.distanceInfo = null;
    }
}
