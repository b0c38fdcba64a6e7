package callbacks;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import java.util.ArrayList;

import app.folders.ItemsListener;
import rx.functions.Action1;
import ui.dialog.MessageDialogs;

/**
 * For the waypoints list: a folder's "add all" saves the waypoints of that folder; a failed save
 * of markers shows an error.
 */
public final class GpxFragmentHandler implements ItemsListener, Action1 {
    public final GPXWayPointFragment fragment;

    public GpxFragmentHandler(GPXWayPointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemsChanged(ArrayList items) {
        this.fragment.importWaypoints(items);
    }

    @Override
    public final void call(Object error) {
        MessageDialogs.showError(R.string.save_error, this.fragment.getChildFragmentManager());
    }
}
