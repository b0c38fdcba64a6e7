/*
 * Sends a debounced click on the location-required dialog to one of three handlers chosen by
 * action: 0 is always-ignore, 1 is ignore, and any other value is go-to-settings. The action is
 * fixed per instance, so each button gets its own listener.
 */
package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.GPSLocationRequiredDialogFragment;

public final class GPSLocationRequiredClickListener extends DebouncingOnClickListener {
    public final int action;
    public final GPSLocationRequiredDialogFragment fragment;
    
    public GPSLocationRequiredClickListener(GPSLocationRequiredDialogFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        switch (this.action) {
            case 0: {
                this.fragment.onAlwaysIgnoreClick();
                return;
            }
            case 1: {
                this.fragment.onIgnoreClick();
                return;
            }
            default: {
                this.fragment.onGoToSettingsClick();
                return;
            }
        }
    }
}
