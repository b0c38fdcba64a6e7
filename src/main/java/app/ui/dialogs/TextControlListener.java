package app.ui.dialogs;

import android.os.Bundle;

import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;

/**
 * Answers of a TextControlDialogFragment. data is the bundle passed in with the dialog.
 */
public interface TextControlListener {
    void onTextControlSaveClick(TextControlDialogFragment dialog, Bundle data, String text);

    void onTextControlCancelClick(TextControlDialogFragment dialog);
}
