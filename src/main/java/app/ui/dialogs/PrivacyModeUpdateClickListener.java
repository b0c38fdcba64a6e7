/*
 * Sends a debounced click on the privacy-mode update dialog: action 0 runs the update handler and
 * every other value runs the cancel handler. The action is set once in the constructor, so each
 * button needs its own instance.
 */
package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeUpdateDialogFragment;

public final class PrivacyModeUpdateClickListener extends DebouncingOnClickListener {
    public final int action;
    public final PrivacyModeUpdateDialogFragment fragment;
    
    public PrivacyModeUpdateClickListener(PrivacyModeUpdateDialogFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        switch (this.action) {
            case 0: {
                this.fragment.onUpdateClick();
                return;
            }
            default: {
                this.fragment.onCancelClick();
                return;
            }
        }
    }
}
