package app.gpximport;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPointFragment;

import app.ui.dialogs.ProgressDialogs;
import rx.functions.Action0;
import ui.dialog.MessageDialogs;

/**
 * Steps of a KML points import: kinds 0 and 1 hide the progress dialog when it ends, kind 2 tells
 * that the markers were saved.
 */
public final class FragmentCallbacks implements Action0 {
    public final KMLPointFragment fragment;
    public final int kind;

    public FragmentCallbacks(KMLPointFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 2:
                MessageDialogs.showMessage(R.string.success, R.string.item_saved, null, this.fragment.getChildFragmentManager());
                return;
            default:
                ProgressDialogs.hide(this.fragment.getChildFragmentManager());
                return;
        }
    }
}
