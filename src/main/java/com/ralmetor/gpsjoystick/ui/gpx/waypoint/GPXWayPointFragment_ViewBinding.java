/*
 * Connects GPXWayPointFragment's three view fields to views in the inflated layout and routes
 * add-button clicks through an OnClickDispatcher built with code 5; unbind clears them again.
 */
package com.ralmetor.gpsjoystick.ui.gpx.waypoint;

import app.ui.handlers.OnClickDispatcher;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;

public class GPXWayPointFragment_ViewBinding implements Unbinder {
  public GPXWayPointFragment target;

  public View addButtonView;

  public GPXWayPointFragment_ViewBinding(final GPXWayPointFragment target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.waypoints_list, "field 'mList'", RecyclerView.class);
    // The button is looked up once and kept as addButtonView so unbind can remove its click
    // listener.
    View view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
    addButtonView = view;
    view.setOnClickListener(new OnClickDispatcher(target, 5));
  }

  @Override
  public void unbind() {
    GPXWayPointFragment target = this.target;
    // Calling unbind a second time throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
	target.mList = null;
	target.mAddButton = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
