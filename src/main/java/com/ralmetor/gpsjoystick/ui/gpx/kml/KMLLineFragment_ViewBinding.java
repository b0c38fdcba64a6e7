/*
 * Finds the content layout, list and add button in the line fragment's view and stores them on the
 * fragment. It also sets a click dispatcher with index 1 on the button. unbind clears those fields
 * and the listener, and a second unbind throws.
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

public class KMLLineFragment_ViewBinding implements Unbinder {
  public KMLLineFragment target;

  public View addButtonView;

  public KMLLineFragment_ViewBinding(final KMLLineFragment target, View source) {
    this.target = target;

    View view;
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.routes_list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
    addButtonView = view;
    // The index is what distinguishes this button within the shared dispatcher class.
    view.setOnClickListener(new OnClickDispatcher(target, 1));
  }

  @Override
  public final void unbind() {
    KMLLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mList = null;
    target.mAddButton = null;

    // The listener is removed through the saved view, because the fragment's mAddButton was nulled
    // above.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
