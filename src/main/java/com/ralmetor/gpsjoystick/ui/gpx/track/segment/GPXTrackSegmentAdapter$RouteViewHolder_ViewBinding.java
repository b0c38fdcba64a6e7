/*
 * Looks up the name text and the two icons of a track segment row by id, stores them on a
 * GPXTrackSegmentAdapter.RouteViewHolder, and clears them again on unbind.
 */
package com.ralmetor.gpsjoystick.ui.gpx.track.segment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GPXTrackSegmentAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private GPXTrackSegmentAdapter.RouteViewHolder holder;

  public GPXTrackSegmentAdapter$RouteViewHolder_ViewBinding(GPXTrackSegmentAdapter.RouteViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing or the view is not of the requested type.
    holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    holder.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
    holder.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    GPXTrackSegmentAdapter.RouteViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored holder first makes a second unbind fail rather than null the fields
    // again.
    this.holder = null;

    holder.name = null;
    holder.savedImage = null;
    holder.addButton = null;
  }
}
