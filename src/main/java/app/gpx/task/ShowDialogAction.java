/*
 * Rx action tied to a GPXRouteFragment. Modes 0 and 1 both hide the progress dialog in the
 * fragment's child fragment manager. Any other mode shows a success message saying the item was
 * saved.
 */
package app.gpx.task;

import androidx.fragment.app.Fragment;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;

import rx.functions.Action0;

import ui.dialog.MessageDialogs;
import app.ui.dialogs.ProgressDialogs;

public final class ShowDialogAction implements Action0 {
    public final int mode;
    public final GPXRouteFragment fragment;

    public ShowDialogAction(GPXRouteFragment gpxRouteFragment, int mode) {
        this.mode = mode;
        this.fragment = gpxRouteFragment;
    }

    @Override
    public final void call() {
        int mode = this.mode;
        // Held as a plain Fragment, because each branch only needs its child fragment manager.
        Fragment fragment = this.fragment;

        switch (mode) {
            case 0:
                String key = GPXRouteFragment.positionKey;
                ProgressDialogs.hide(fragment.getChildFragmentManager());
                return;
            case 1:
                String key1 = GPXRouteFragment.positionKey;
                ProgressDialogs.hide(fragment.getChildFragmentManager());
                return;
            default:
                String key2 = GPXRouteFragment.positionKey;
                int titleRes = R.string.success;
                int messageRes = R.string.item_saved;
                MessageDialogs.showMessage(titleRes, messageRes, null, fragment.getChildFragmentManager());
        }
    }
}
