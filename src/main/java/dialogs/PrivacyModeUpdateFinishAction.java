package dialogs;

import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeUpdateDialogFragment;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import app.ui.dialogs.ProgressDialogs;
import rx.functions.Action0;

/**
 * The end of the update dialog's work, success or not: kind 0 (the copy) takes its progress dialog
 * away, kind 1 (the list of apps) shows the list.
 */
public final class PrivacyModeUpdateFinishAction implements Action0 {
    public final PrivacyModeUpdateDialogFragment fragment;
    public final int kind;

    public PrivacyModeUpdateFinishAction(PrivacyModeUpdateDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 0:
                ProgressDialogs.dismiss(this.fragment.getChildFragmentManager());
                return;
            default:
                this.fragment.showListState(BetterViewAnimator.State.CONTENT);
        }
    }
}
