package callbacks;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import app.ui.dialogs.ProgressDialogs;
import rx.functions.Action0;
import ui.dialog.MessageDialogs;

/**
 * Steps of a waypoint import: kinds 0 and 2 hide the progress dialog when the import ends, kind 1
 * tells that the markers were saved.
 */
public final class ImportStepCallback implements Action0 {
    public final GPXWayPointFragment fragment;
    public final int kind;

    public ImportStepCallback(GPXWayPointFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 1:
                MessageDialogs.showMessage(R.string.success, R.string.item_saved, null, this.fragment.getChildFragmentManager());
                return;
            default:
                ProgressDialogs.hide(this.fragment.getChildFragmentManager());
                return;
        }
    }
}
