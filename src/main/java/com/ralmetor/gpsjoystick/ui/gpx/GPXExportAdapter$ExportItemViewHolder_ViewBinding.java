/*
 * Assigns the name, description and delete button views of a GPXExportAdapter.ExportItemViewHolder
 * from its row view by id, and nulls them again in unbind. A missing or wrongly typed view makes
 * the constructor throw.
 */
package com.ralmetor.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GPXExportAdapter$ExportItemViewHolder_ViewBinding implements Unbinder {
  private GPXExportAdapter.ExportItemViewHolder target;

  public GPXExportAdapter$ExportItemViewHolder_ViewBinding(
      GPXExportAdapter.ExportItemViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    GPXExportAdapter.ExportItemViewHolder target = this.target;
    // Only the first unbind succeeds; the target reference is dropped before the fields are
    // cleared, and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.description = null;
    target.deleteButton = null;
  }
}
