/*
 * Links KMLPointFragment's view fields to the views in its layout by id and routes add-button
 * clicks to the fragment. The constructor looks up required views, so it fails when an id is
 * missing from the layout. unbind clears those fields and the click listener; a second unbind
 * throws.
 */
package com.ralmetor.gpsjoystick.ui.gpx.kml;

import app.ui.handlers.OnClickDispatcher;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;

public class KMLPointFragment_ViewBinding implements Unbinder {
  public KMLPointFragment target;

  public View addButtonView;

  public KMLPointFragment_ViewBinding(final KMLPointFragment target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.waypoints_list, "field 'mList'", RecyclerView.class);
    // Looked up once; the view serves as both the mAddButton field and the click target.
    View viewA = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
    target.mAddButton = Utils.castView(viewA, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
    // Kept so unbind can detach the listener after the fragment's field is cleared.
    addButtonView = viewA;
    viewA.setOnClickListener(new OnClickDispatcher(target,2));
  }

  @Override
  public final void unbind() {
    KMLPointFragment target = this.target;
    // Clearing target first makes a second unbind fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mList = null;
    target.mAddButton = null;

    // Detaching the listener stops the button from holding a dispatcher that refers to the
    // fragment.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
