/*
 * Binds a marker-type row holder's name and coordinates TextViews to the views with those ids in
 * the row, and clears them on unbind. Once unbind has run the stored holder is null, so a repeat
 * call throws instead of clearing twice.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder_ViewBinding implements Unbinder {
    private MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder holder;

    public MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder_ViewBinding(MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder holder, View source) {
        this.holder = holder;
        holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        holder.coordinates = Utils.findRequiredViewAsType(source, R.id.coordinates, "field 'coordinates'", TextView.class);
    }

    @Override
    public void unbind() {
        MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.name = null;
        holder.coordinates = null;
    }
}
