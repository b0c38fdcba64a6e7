package app.ui.handlers;

import app.functions.Action;

import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;

import ui.progress.ProgressDialogs;

public final class GpxExportDialogAction implements Action {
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
