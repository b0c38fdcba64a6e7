package callbacks;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import rx.functions.Action1;
import ui.dialog.MessageDialogs;

/**
 * A renamed waypoint could not be saved: it gets its old name back and the error is shown.
 */
public final class TextSaveRollback implements Action1 {
    public final int position;
    public final GPXWayPointFragment fragment;
    public final String name;

    public TextSaveRollback(int position, GPXWayPointFragment fragment, String name) {
        this.position = position;
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public final void call(Object error) {
        this.fragment.waypoints.get(this.position).name = this.name;
        this.fragment.adapter.notifyDataSetChanged();
        MessageDialogs.showError(R.string.save_error, this.fragment.getChildFragmentManager());
    }
}
