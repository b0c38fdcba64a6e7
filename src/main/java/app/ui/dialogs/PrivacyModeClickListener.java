package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeDialogFragment;

/**
 * The privacy mode dialog's buttons: 0 start, 1 cancel.
 */
public final class PrivacyModeClickListener extends DebouncingOnClickListener {
    private final PrivacyModeDialogFragment target;
    private final int kind;

    public PrivacyModeClickListener(PrivacyModeDialogFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void doClick(View v) {
        switch (kind) {
            case 0: target.onStartClick(); break;
            default: target.onCancelClick(); break;
        }
    }
}
