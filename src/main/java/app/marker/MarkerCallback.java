/*
 * An Rx action whose behavior depends on mode. Mode 0 receives a MarkerType and hands it to
 * MarkerTypeDialogFragment.dismissWithResult along with the fragment. Any other mode receives a
 * Throwable and shows the update error dialog through the fragment's child fragment manager.
 */
package app.marker;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;

import rx.functions.Action1;

import ui.dialog.MessageDialogs;

public final class MarkerCallback implements Action1 {

    public final int mode;
    public final MarkerTypeDialogFragment fragment;
    public MarkerCallback(MarkerTypeDialogFragment fragment, int mode) {
        this.mode=mode;
        this.fragment = fragment;
    }

    @Override public void call(Object obj) {

        // The value must match the mode, a MarkerType for 0 and a Throwable otherwise, or the cast
        // throws ClassCastException.
        switch (mode){
            case 0:
                MarkerTypeDialogFragment.dismissWithResult(this.fragment, (MarkerType) obj);
                break;
            default:
                Throwable errorToLog = (Throwable) obj;
                String tag = MarkerTypeDialogFragment.TAG;
                MessageDialogs.showError( R.string.update_error, fragment.getChildFragmentManager());
                break;
        }

    }
}
