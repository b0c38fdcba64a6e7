/*
 * Looks up the seven views of a waypoint row and stores them on a
 * GPXWayPointAdapter.WayPointViewHolder. These are five text fields for name, address, latitude,
 * longitude and altitude, plus two icons. Unbind sets every one of those fields back to null and
 * drops the holder reference, so the binding no longer holds on to the holder or its views.
 */
package com.ralmetor.gpsjoystick.ui.gpx.waypoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GPXWayPointAdapter$WayPointViewHolder_ViewBinding implements Unbinder {
  private GPXWayPointAdapter.WayPointViewHolder holder;

  public GPXWayPointAdapter$WayPointViewHolder_ViewBinding(GPXWayPointAdapter.WayPointViewHolder holder,
      View source) {
    this.holder = holder;

    // A missing id or a view of another type throws at once, naming the field.
    holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    holder.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    holder.latitude = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latitude'", TextView.class);
    holder.longitude = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longitude'", TextView.class);
    holder.altitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'altitude'", TextView.class);
    holder.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
    holder.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local first lets the null check catch a repeated unbind before any field is
    // touched.
    GPXWayPointAdapter.WayPointViewHolder holder = this.holder;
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
