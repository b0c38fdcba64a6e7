/*
 * Wires a coordinate row's view holder to its layout: the constructor looks up seven views in the
 * row's root view and stores them in the holder's fields, and unbind clears those same fields. The
 * binding keeps the holder until unbind, which can run only once; a second call throws because the
 * stored holder is already null.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

public class EditRouteAdapter$CoordinateViewHolder_ViewBinding implements Unbinder {
  private EditRouteAdapter.CoordinateViewHolder target;

  public EditRouteAdapter$CoordinateViewHolder_ViewBinding(
      EditRouteAdapter.CoordinateViewHolder target, View source) {
    this.target = target;

    // Each lookup is by resource id and expected type; the string names the field in the error
    // raised when the view is missing or of another type.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", ImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    target.marker_number = Utils.findRequiredViewAsType(source, R.id.marker_number, "field 'marker_number'", TextControl.class);
    target.latitude = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latitude'", TextControl.class);
    target.longitude = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longitude'", TextControl.class);
    target.altitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'altitude'", TextControl.class);
  }

  @Override
  public void unbind() {
    EditRouteAdapter.CoordinateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editButton = null;
    target.saveButton = null;
    target.deleteButton = null;
    target.marker_number = null;
    target.latitude = null;
    target.longitude = null;
    target.altitude = null;
  }
}
