/*
 * A debounced click listener for the GPX import screen: butterknife's base class calls doClick,
 * and the id picks the activity handler, with 0 for waypoints, 1 for routes, 2 for tracks, and 3
 * or any other value for retry.
 */
package app.ui.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;

public final class GpxImportClickListener extends DebouncingOnClickListener {
    private final int id; private final GPXImportActivity activity;
    public GpxImportClickListener(GPXImportActivity a, int i) { this.id = i; this.activity = a; }

    @Override
    public final void doClick(View arg0) {
        final int id = this.id;
        final GPXImportActivity activity = this.activity;
        switch (id) {
            case 2: activity.onTracksClick(); break;
            case 1: activity.onRoutesClick(); break;
            case 0: activity.onWayPointsClick(); break;
            case 3: default: activity.onRetryButtonClick(); break;
        }
    }
}
