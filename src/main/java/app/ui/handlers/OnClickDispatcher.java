/*
 * Routes debounced clicks from many screens through one class: the index chosen at construction
 * decides what type the stored object is cast to and which handler it receives. Indexes 0 to 6
 * call onAddClick on export, KML, GPX route, track segment, waypoint and route-editing screens, 7
 * closes the GPS fix dialog, 8 cancels the mocking dialog, and any other value calls onAddClick on
 * the widget configuration activity.
 */
package app.ui.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.GPSFixDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.MockingDialogFragment;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLLineFragment;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPointFragment;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.ralmetor.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;
import com.ralmetor.gpsjoystick.ui.routes.edit.EditRouteActivity;
import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity;

public final class OnClickDispatcher extends DebouncingOnClickListener {
    private final int i; private final Object o;
    public OnClickDispatcher(Object o, int i) { this.i = i; this.o = o; }

    @Override
    public final void doClick(View v) {
        // The object must match the type for its index; a mismatch is not caught when the listener
        // is built and fails with ClassCastException only when the click arrives.
        switch (i) {
            case 0: ((GPXExportActivity) o).onAddClick(); break;
            case 1: ((KMLLineFragment) o).onAddClick(); break;
            case 2: ((KMLPointFragment) o).onAddClick(); break;
            case 3: ((GPXRouteFragment) o).onAddClick(); break;
            case 4: ((GPXTrackSegmentFragment) o).onAddClick(); break;
            case 5: ((GPXWayPointFragment) o).onAddClick(); break;
            case 6: ((EditRouteActivity) o).onAddClick(); break;
            case 7: ((GPSFixDialogFragment) o).onCloseClick(); break;
            case 8: ((MockingDialogFragment) o).onCancelClick(); break;
            default: ((WidgetConfigActivity) o).onAddClick(); break;
        }
    }
}
