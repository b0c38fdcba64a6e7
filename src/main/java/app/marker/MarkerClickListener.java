/*
 * A debounced click handler that calls the fragment's onSaveClick for mode 0 and onCancelClick for
 * any other mode, so one class serves both actions.
 */
package app.marker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;

public final class MarkerClickListener extends DebouncingOnClickListener {

    public final int mode;
    public final MarkerTypeDialogFragment fragment;

    public MarkerClickListener(MarkerTypeDialogFragment fragment, int mode) {
        this.mode=mode;
        this.fragment = fragment;
    }

    @Override public void doClick(View v) {
        switch (mode){
            case 0:
                fragment.onSaveClick();
                break;
            default:
                fragment.onCancelClick();
                break;
        }
    }
}
