/*
 * Sends a debounced click to the folder gate dialog: action 0 calls its continue handler and any
 * other value its upgrade handler. One class serves several buttons, told apart only by the action
 * passed at construction.
 */
package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.FolderProGateDialogFragment;

public final class FolderProGateClickListener extends DebouncingOnClickListener {
    public final int action;
    public final FolderProGateDialogFragment fragment;
    
    public FolderProGateClickListener(FolderProGateDialogFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        switch (this.action) {
            case 0: {
                this.fragment.onContinueClick();
                return;
            }
            default: {
                this.fragment.onUpgradeClick();
                return;
            }
        }
    }
}
