package kmlline;

import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLLineFragment;

import app.ui.dialogs.ProgressDialogs;
import rx.functions.Action0;

/**
 * Kind 0: hides the progress dialog of a KML lines import when it ends.
 */
public final class ImportProgressAction implements Action0 {
    public final KMLLineFragment fragment;
    public final int kind;

    public ImportProgressAction(KMLLineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void call() {
        ProgressDialogs.hide(this.fragment.getChildFragmentManager());
    }
}
