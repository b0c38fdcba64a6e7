/*
 * Connects a MarkerMapView to its layout: it assigns the map view and the two action panels, and
 * routes four buttons' clicks to the view's move, delete, accept-move and cancel-move handlers.
 * unbind reverses this once; a second call throws.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.ralmetor.gpsjoystick.R;

public class MarkerMapView_ViewBinding implements Unbinder {
    private MarkerMapView target;

    /**
     * Kept so unbind can remove the click listeners.
     */
    private View view7f090240;
    private View view7f09013f;
    private View view7f090013;
    private View view7f09009c;

    /**
     * Looks up views in the target itself.
     */
    public MarkerMapView_ViewBinding(MarkerMapView target) {
        this(target, target);
    }

    public MarkerMapView_ViewBinding(final MarkerMapView target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the layout lacks the
        // view.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.mMoveMarkerActionButtons = Utils.findRequiredViewAsType(source, R.id.move_marker_action_buttons, "field 'mMoveMarkerActionButtons'", LinearLayout.class);
        target.mMovingActionButtons = Utils.findRequiredViewAsType(source, R.id.moving_action_buttons, "field 'mMovingActionButtons'", LinearLayout.class);
        view7f090240 = Utils.findRequiredView(source, R.id.move_button, "method 'onMoveClick'");
        // DebouncingOnClickListener drops repeated taps that arrive before an earlier click has
        // been handled.
        view7f090240.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoveClick();
            }
        });
        view7f09013f = Utils.findRequiredView(source, R.id.delete_button, "method 'onDeleteClick'");
        view7f09013f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        view7f090013 = Utils.findRequiredView(source, R.id.accept_move_marker_button, "method 'onAcceptMoveClick'");
        view7f090013.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAcceptMoveClick();
            }
        });
        view7f09009c = Utils.findRequiredView(source, R.id.cancel_move_marker_button, "method 'onCancelMoveClick'");
        view7f09009c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelMoveClick();
            }
        });
    }

    @Override
    public void unbind() {
        MarkerMapView target = this.target;
        // The target is nulled first, so any later call fails here instead of clearing the
        // bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mMoveMarkerActionButtons = null;
        target.mMovingActionButtons = null;

        view7f090240.setOnClickListener(null);
        view7f090240 = null;
        view7f09013f.setOnClickListener(null);
        view7f09013f = null;
        view7f090013.setOnClickListener(null);
        view7f090013 = null;
        view7f09009c.setOnClickListener(null);
        view7f09009c = null;
    }
}
