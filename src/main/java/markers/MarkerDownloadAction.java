package markers;

import android.os.Handler;
import android.os.Looper;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.dialog.custommarkers.CustomMarkersDownloadDialogFragment;

import app.ui.dialogs.DeterminateProgressDialogFragment;

import rx.functions.Action1;

/**
 * Shows the running count of one marker type's download in its progress dialog.
 */
public final class MarkerDownloadAction implements Action1 {
    public final CustomMarkersDownloadDialogFragment fragment;
    public final MarkerType markerType;

    public MarkerDownloadAction(CustomMarkersDownloadDialogFragment fragment, MarkerType markerType) {
        this.fragment = fragment;
        this.markerType = markerType;
    }

    @Override
    public final void call(Object value) {
        int count = (Integer) value;
        // The markers are read on a background thread; the dialog is updated on the main one.
        new Handler(Looper.getMainLooper()).post(() -> {
            DeterminateProgressDialogFragment dialog = this.fragment.progressDialog;
            if (dialog != null && dialog.progressDialog != null) {
                dialog.progressDialog.setProgress(count);
                dialog.progressDialog.setMessage(this.fragment.getString(R.string.markers_downloaded, count, this.markerType.getCount()));
            }
        });
    }
}
