/*
 * Looks up the checkbox in a marker-type row and stores it on the view holder, then clears that
 * reference again when unbind is called.
 */
package com.ralmetor.gpsjoystick.ui.dialog.custommarkers;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class MarkerTypeAdapter$MarkerTypeViewHolder_ViewBinding implements Unbinder {
  private MarkerTypeAdapter.MarkerTypeViewHolder target;

  public MarkerTypeAdapter$MarkerTypeViewHolder_ViewBinding(
      MarkerTypeAdapter.MarkerTypeViewHolder target, View source) {
    this.target = target;

    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MarkerTypeAdapter.MarkerTypeViewHolder target = this.target;
    // Because the stored target is set to null just below, a second call to unbind throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
  }
}
