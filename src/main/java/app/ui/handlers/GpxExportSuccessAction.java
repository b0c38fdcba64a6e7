/*
 * An Rx Action0 for a finished export: it logs the completed export with the two stored counts and
 * shows a success dialog. Id 0 records the format as "gpx" and any other id records "kml".
 */
package app.ui.handlers;

import rx.functions.Action0;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;

import ui.dialog.MessageDialogs;

public final class GpxExportSuccessAction implements Action0 {
    private final int id, a, b;
    private final GPXExportActivity activity;
    /**
     * The second and third constructor arguments are stored as a and b, and that order is kept
     * when they are passed to logExportCompleted.
     */
    public GpxExportSuccessAction(GPXExportActivity a, int b, int c, int i) {
        this.id = i;
        this.activity = a; this.a = b; this.b = c;
    }

    @Override
    public final void call() {
        final int id = this.id;
        final int a = this.a, b = this.b;
        final GPXExportActivity activity = this.activity;
        switch (id) {
            case 0: {
                final String tag = GPXExportActivity.ADD_DIALOG_TAG;
                activity.logExportCompleted(a, b, "gpx");
                MessageDialogs.showMessage(R.string.success, R.string.file_exported, null,
                        activity.getSupportFragmentManager());
                break;
            }
            default: {
                final String tag = GPXExportActivity.ADD_DIALOG_TAG;
                activity.logExportCompleted(a, b, "kml");
                MessageDialogs.showMessage(R.string.success, R.string.file_exported, null, activity.getSupportFragmentManager());
                break;
            }
        }
    }
}
