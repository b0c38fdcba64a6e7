/*
 * Fills a RouteViewHolder's six view fields by looking each id up in the row view passed to the
 * constructor. unbind() releases the holder by nulling those fields and the target reference, so
 * the holder no longer keeps its views alive.
 */
package com.ralmetor.gpsjoystick.ui.routes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class RoutesAdapter$RouteViewHolder_ViewBinding implements Unbinder {
	private com.ralmetor.gpsjoystick.ui.routes.RoutesAdapter.RouteViewHolder target;

	public RoutesAdapter$RouteViewHolder_ViewBinding(
			com.ralmetor.gpsjoystick.ui.routes.RoutesAdapter.RouteViewHolder target, View source) {
		this.target = target;

		// A missing id or a view of the wrong class makes this lookup throw, so item_route must
		// contain all six ids with matching types.
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.copyButton = Utils.findRequiredViewAsType(source, R.id.copy_button, "field 'copyButton'", ImageView.class);
		target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageView.class);
		target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
		target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
		target.coordinates = Utils.findRequiredViewAsType(source, R.id.coordinates, "field 'coordinates'", TextView.class);
	}

	@Override
	public void unbind() {
		com.ralmetor.gpsjoystick.ui.routes.RoutesAdapter.RouteViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Target is cleared before the fields, so a repeated call stops at the null check instead
		// of touching a holder that was already released.
		this.target = null;

		target.name = null;
		target.copyButton = null;
		target.editButton = null;
		target.deleteButton = null;
		target.dragHandle = null;
		target.coordinates = null;
	}
}
