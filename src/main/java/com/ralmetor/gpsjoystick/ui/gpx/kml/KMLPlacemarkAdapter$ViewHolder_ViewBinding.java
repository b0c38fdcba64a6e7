/*
 * Looks up the text and image views of one placemark row and stores them on its view holder. It
 * fails at once if the row layout lacks any of the ids or gives a view of the wrong type. unbind
 * nulls each of these holder fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.ralmetor.gpsjoystick.ui.gpx.kml;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class KMLPlacemarkAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a repeated call is detected.
     */
    public KMLPlacemarkAdapter.ViewHolder holder;

    public KMLPlacemarkAdapter$ViewHolder_ViewBinding(KMLPlacemarkAdapter.ViewHolder paramViewHolder, View paramView) {
        holder = paramViewHolder;
        // The row layout must supply every one of these ids, since each lookup is a required one.
        holder.name = Utils.findRequiredViewAsType(paramView, R.id.name, "field 'name'", TextView.class);
        holder.address = Utils.findRequiredViewAsType(paramView, R.id.address, "field 'address'", TextView.class);
        holder.latitude = Utils.findRequiredViewAsType(paramView, R.id.latitude, "field 'latitude'", TextView.class);
        holder.longitude = Utils.findRequiredViewAsType(paramView, R.id.longitude, "field 'longitude'", TextView.class);
        holder.altitude = Utils.findRequiredViewAsType(paramView, R.id.altitude, "field 'altitude'", TextView.class);
        holder.savedImage = Utils.findRequiredViewAsType(paramView, R.id.saved_image, "field 'savedImage'", ImageView.class);
        holder.addButton = Utils.findRequiredViewAsType(paramView, R.id.add_button, "field 'addButton'", ImageView.class);
    }

    @Override
    public final void unbind() {
        KMLPlacemarkAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.name = null;
        holder.address = null;
        holder.latitude = null;
        holder.longitude = null;
        holder.altitude = null;
        holder.savedImage = null;
        holder.addButton = null;
    }
}
