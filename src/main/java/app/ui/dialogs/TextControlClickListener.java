package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;

/**
 * The text control dialog's buttons: 0 save, 1 cancel.
 */
public final class TextControlClickListener extends DebouncingOnClickListener {
    private final TextControlDialogFragment target;
    private final int kind;

    public TextControlClickListener(TextControlDialogFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void doClick(View v) {
        switch (kind) {
            case 0: target.onSaveClick(); break;
            default: target.onCancelClick(); break;
        }
    }
}
