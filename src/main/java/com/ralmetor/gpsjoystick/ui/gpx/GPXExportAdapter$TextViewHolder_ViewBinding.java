/*
 * Looks up the single text view of a GPXExportAdapter.TextViewHolder by id when the binding is
 * built, and clears it in unbind.
 */
package com.ralmetor.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GPXExportAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private GPXExportAdapter.TextViewHolder target;

  public GPXExportAdapter$TextViewHolder_ViewBinding(GPXExportAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    GPXExportAdapter.TextViewHolder target = this.target;
    // A repeated unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
