package markersdialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.custommarkers.CustomMarkersDownloadDialogFragment;

/**
 * Buttons of the custom markers download dialog: 0 download, 1 retry, 2 cancel.
 */
public final class FragmentClickListener extends DebouncingOnClickListener {
    public final CustomMarkersDownloadDialogFragment fragment;
    public final int kind;

    public FragmentClickListener(CustomMarkersDownloadDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void doClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onDownloadClick();
                return;
            case 1:
                this.fragment.onRetryClick();
                return;
            default:
                this.fragment.onCancelClick();
                return;
        }
    }
}
