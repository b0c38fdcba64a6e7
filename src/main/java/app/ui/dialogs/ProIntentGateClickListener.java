/*
 * Sends a debounced click on the intent gate dialog: action 0 runs the watch-video handler and any
 * other value runs the upgrade handler. Each instance is bound to one dialog and one fixed action.
 */
package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.ProIntentGateDialogFragment;

public final class ProIntentGateClickListener extends DebouncingOnClickListener {
    public final int action;
    public final ProIntentGateDialogFragment fragment;
    
    public ProIntentGateClickListener(ProIntentGateDialogFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        switch (this.action) {
            case 0: {
                this.fragment.onWatchVideoClick();
                return;
            }
            default: {
                this.fragment.onUpgradeClick();
                return;
            }
        }
    }
}
