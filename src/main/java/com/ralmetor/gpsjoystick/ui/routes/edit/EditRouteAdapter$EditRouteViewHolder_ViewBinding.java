/*
 * Binds the route-name and sort-order controls of a route row's holder from its root view, and
 * clears both fields again on unbind.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

public class EditRouteAdapter$EditRouteViewHolder_ViewBinding implements Unbinder {
  private EditRouteAdapter.EditRouteViewHolder target;

  public EditRouteAdapter$EditRouteViewHolder_ViewBinding(
      EditRouteAdapter.EditRouteViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextControl.class);
    target.sortOrder = Utils.findRequiredViewAsType(source, R.id.sort_order, "field 'sortOrder'", TextControl.class);
  }

  @Override
  public void unbind() {
    EditRouteAdapter.EditRouteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored holder first makes any later unbind call fail at the check above instead
    // of clearing the fields twice.
    this.target = null;

    target.name = null;
    target.sortOrder = null;
  }
}
