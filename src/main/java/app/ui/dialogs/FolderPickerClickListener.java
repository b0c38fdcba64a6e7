/*
 * Sends a debounced click to the folder picker dialog: action 0 cancels, and any other action
 * value triggers the move-here handler. The butterknife base class filters rapid repeat clicks and
 * then calls doClick.
 */
package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.FolderPickerDialogFragment;

public final class FolderPickerClickListener extends DebouncingOnClickListener {
    public final int action;
    public final FolderPickerDialogFragment fragment;
    
    public FolderPickerClickListener(FolderPickerDialogFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        switch (this.action) {
            case 0: {
                this.fragment.onCancelClick();
                return;
            }
            default: {
                this.fragment.onMoveHereClick();
                return;
            }
        }
    }
}
