/*
 * Binds the six views of a marker type row to a MarkerTypesViewHolder. The constructor looks each
 * view up by id in the row and stores it in the holder's fields, and unbind() sets those fields
 * back to null. unbind() works only once, because a second call finds target already cleared and
 * throws IllegalStateException.
 */
package com.ralmetor.gpsjoystick.ui.markertypes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class MarkerTypesAdapter$MarkerTypesViewHolder_ViewBinding implements Unbinder {
	private com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesAdapter.MarkerTypesViewHolder target;

	public MarkerTypesAdapter$MarkerTypesViewHolder_ViewBinding(
			com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesAdapter.MarkerTypesViewHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if source has no view with this id or the view is not of
		// the given class, and the quoted field name appears in that error.
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
		target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageView.class);
		target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
		target.markerTypeIcon = Utils.findRequiredViewAsType(source, R.id.marker_type_icon, "field 'markerTypeIcon'", ImageView.class);
		target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
	}

	@Override
	public void unbind() {
		com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesAdapter.MarkerTypesViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.name = null;
		target.addButton = null;
		target.editButton = null;
		target.deleteButton = null;
		target.markerTypeIcon = null;
		target.count = null;
	}
}
