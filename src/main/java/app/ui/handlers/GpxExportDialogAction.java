/*
 * An Rx Action0 that dismisses the progress dialog in the GPX export screen's fragment manager,
 * whatever id it was created with; it is meant to run when an export or load step ends.
 */
package app.ui.handlers;

import rx.functions.Action0;

import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;

import app.ui.dialogs.ProgressDialogs;

public final class GpxExportDialogAction implements Action0 {
    private final int id; private final GPXExportActivity activity;
    public GpxExportDialogAction(GPXExportActivity a, int i) { this.id = i; this.activity = a; }

    @Override
    public final void call() {
        final GPXExportActivity activity = this.activity;
        switch (id) {
            case 0: case 1: case 2: case 3:
            default:
                final String tag = GPXExportActivity.ADD_DIALOG_TAG;
                ProgressDialogs.dismiss(activity.getSupportFragmentManager());
                break;
        }
    }
}
