/*
 * Fills the name and coordinates text views and the saved and add image views of a
 * GPXRouteAdapter.RouteViewHolder with children of its row view, looked up by id, and nulls them
 * in unbind. Each lookup throws if the id is absent or the view has another type. unbind can
 * succeed only once because it clears the stored target before the fields.
 */
package com.ralmetor.gpsjoystick.ui.gpx.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GPXRouteAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private GPXRouteAdapter.RouteViewHolder target;

  public GPXRouteAdapter$RouteViewHolder_ViewBinding(GPXRouteAdapter.RouteViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.coordinates = Utils.findRequiredViewAsType(source, R.id.coordinates, "field 'coordinates'", TextView.class);
    target.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    GPXRouteAdapter.RouteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.coordinates = null;
    target.savedImage = null;
    target.addButton = null;
  }
}
