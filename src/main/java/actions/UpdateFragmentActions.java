package actions;

import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeDialogFragment;

import app.ui.dialogs.ProgressDialogs;
import rx.functions.Action0;

/**
 * Kind 6, the end of the privacy mode dialog's copy, success or not: its progress dialog goes.
 */
public final class UpdateFragmentActions implements Action0 {
    public final PrivacyModeDialogFragment fragment;
    public final int kind;

    public UpdateFragmentActions(PrivacyModeDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void call() {
        ProgressDialogs.dismiss(this.fragment.getChildFragmentManager());
    }
}
