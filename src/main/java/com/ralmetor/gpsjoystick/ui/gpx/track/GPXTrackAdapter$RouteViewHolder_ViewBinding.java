/*
 * Looks up the track row's four views by id in the inflated item view and stores them on a
 * GPXTrackAdapter.RouteViewHolder, then sets them back to null on unbind. The binding keeps its
 * own reference to the holder, so unbind works once; a second call throws because that reference
 * is already null.
 */
package com.ralmetor.gpsjoystick.ui.gpx.track;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GPXTrackAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private GPXTrackAdapter.RouteViewHolder holder;

  public GPXTrackAdapter$RouteViewHolder_ViewBinding(GPXTrackAdapter.RouteViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    holder.coordinates = Utils.findRequiredViewAsType(source, R.id.coordinates, "field 'coordinates'", TextView.class);
    holder.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
    holder.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    GPXTrackAdapter.RouteViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.coordinates = null;
    holder.savedImage = null;
    holder.addButton = null;
  }
}
