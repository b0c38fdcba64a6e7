/*
 * Looks up the ten child views of a favorite-place row by id and assigns each one to the matching
 * field of the view holder. The unbind method later sets every one of those fields back to null,
 * so the holder no longer points at the row's views.
 */
package com.ralmetor.gpsjoystick.ui.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class FavoritesAdapter$PlaceLocationViewHolder_ViewBinding implements Unbinder {
  private FavoritesAdapter.PlaceLocationViewHolder target;

  public FavoritesAdapter$PlaceLocationViewHolder_ViewBinding(
      FavoritesAdapter.PlaceLocationViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class makes binding fail here
    // instead of leaving a null field to crash later.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.copyButton = Utils.findRequiredViewAsType(source, R.id.copy_button, "field 'copyButton'", ImageView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.latitude = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latitude'", TextView.class);
    target.longitude = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longitude'", TextView.class);
    target.altitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'altitude'", TextView.class);
    target.distanceInfo = Utils.findRequiredViewAsType(source, R.id.distance_info, "field 'distanceInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoritesAdapter.PlaceLocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind throws at the check above rather
    // than silently running again.
    this.target = null;

    target.name = null;
    target.copyButton = null;
    target.editButton = null;
    target.deleteButton = null;
    target.dragHandle = null;
    target.address = null;
    target.latitude = null;
    target.longitude = null;
    target.altitude = null;
    target.distanceInfo = null;
  }
}
