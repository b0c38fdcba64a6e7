/*
 * Fills the four view fields of a GPXExportAdapter.ExportHeaderViewHolder with children of its row
 * view, looked up by id, and later clears them. The constructor does all lookups at once. unbind
 * releases the references so the holder no longer points at the views.
 */
package com.ralmetor.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GPXExportAdapter$ExportHeaderViewHolder_ViewBinding implements Unbinder {
  private GPXExportAdapter.ExportHeaderViewHolder target;

  public GPXExportAdapter$ExportHeaderViewHolder_ViewBinding(
      GPXExportAdapter.ExportHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if no view has the id or the view is not of the requested class, naming
    // the field in the message.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.toggleImage = Utils.findRequiredViewAsType(source, R.id.toggle_image, "field 'toggleImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GPXExportAdapter.ExportHeaderViewHolder target = this.target;
    // The stored target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.header = null;
    target.name = null;
    target.toggleImage = null;
  }
}
