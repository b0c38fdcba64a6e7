/*
 * Connects GPXRouteFragment's three view fields and its add-button click to the inflated layout,
 * and undoes the connection in unbind. The constructor must run after inflation, and unbind may
 * run only once.
 */
package com.ralmetor.gpsjoystick.ui.gpx.route;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;

import app.ui.handlers.OnClickDispatcher;

public class GPXRouteFragment_ViewBinding implements Unbinder {
    public GPXRouteFragment target;
    public View addButtonView;

    public GPXRouteFragment_ViewBinding(final GPXRouteFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or has the wrong view type, and names the field
        // in the message.
        target.mContentLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mList = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.routes_list, "field 'mList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = (FloatingActionButton) Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        // Kept so that unbind can remove the click listener it sets next.
        this.addButtonView = view;
        view.setOnClickListener(new OnClickDispatcher(target, 3));
    }

    @Override
    public final void unbind() {
        GPXRouteFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mContentLayout = null;
        target.mList = null;
        target.mAddButton = null;
        this.addButtonView.setOnClickListener(null);
        this.addButtonView = null;
    }
}
