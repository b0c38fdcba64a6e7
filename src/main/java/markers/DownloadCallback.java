package markers;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralmetor.gpsjoystick.ui.dialog.custommarkers.CustomMarkersDownloadDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.custommarkers.DismissOnErrorRunnable;

import app.ui.dialogs.DeterminateProgressDialogFragment;

import rx.functions.Action1;

/**
 * Download of one marker type. Kind 0 (each stored marker): once the count reaches the type's
 * new markers, the progress dialog closes and the next selected type starts. Kind 1 (error): the
 * error screen is shown.
 */
public final class DownloadCallback implements Action1 {
    public final CustomMarkersDownloadDialogFragment fragment;
    public final int kind;

    public DownloadCallback(CustomMarkersDownloadDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void call(Object value) {
        CustomMarkersDownloadDialogFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                int count = (Integer) value;
                new Handler(Looper.getMainLooper()).post(() -> {
                    DeterminateProgressDialogFragment dialog = fragment.progressDialog;
                    if (dialog == null || dialog.progressDialog == null || count < dialog.progressDialog.getMax()) {
                        return;
                    }
                    Fragment shown = fragment.getChildFragmentManager().findFragmentByTag(DeterminateProgressDialogFragment.determinateProgressKey);
                    if (shown instanceof DialogFragment) {
                        ((DialogFragment) shown).dismissAllowingStateLoss();
                    }
                    fragment.progressDialog = null;
                    fragment.startDownload();
                });
                return;
            default:
                new Handler(Looper.getMainLooper()).post(new DismissOnErrorRunnable(fragment));
                return;
        }
    }
}
