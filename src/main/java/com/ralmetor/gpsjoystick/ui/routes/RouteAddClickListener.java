/*
 * On a click, leaves reorder mode when it is active and a sort menu item exists, then hides the
 * routes screen's add button.
 */
package com.ralmetor.gpsjoystick.ui.routes;

import android.view.View;

public final class RouteAddClickListener implements View.OnClickListener {
    public final RoutesActivity activity;

    public RouteAddClickListener(RoutesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.menuSort != null && activity.reorderMode) {
            activity.toggleSortMode(activity.menuSort);
        }
        activity.mAddButton.hide();
    }
}
