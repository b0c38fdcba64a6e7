package app.ui.dialogs;

import android.content.ActivityNotFoundException;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeUpdateDialogFragment;

import java.io.File;

import rx.functions.Action1;
import ui.dialog.MessageDialogs;

/**
 * The end of the update dialog's copy: kind 0 gets the new version's package file, hands it to the
 * package installer and closes the dialog; any other kind gets the error and shows it.
 */
public final class PrivacyModeUpdateCallback implements Action1 {
    public final PrivacyModeUpdateDialogFragment fragment;
    public final int kind;

    public PrivacyModeUpdateCallback(PrivacyModeUpdateDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void call(Object value) {
        switch (this.kind) {
            case 0:
                try {
                    this.fragment.startActivity(this.fragment.packageUpdater.installIntent((File) value));
                } catch (ActivityNotFoundException e) {
                    MessageDialogs.showError(R.string.sorry_there_was_an_issue, this.fragment.getChildFragmentManager());
                    return;
                }
                this.fragment.dismissAllowingStateLoss();
                return;
            default:
                MessageDialogs.showError(R.string.sorry_there_was_an_issue, this.fragment.getChildFragmentManager());
        }
    }
}
