/*
 * Callback that receives the chosen position and the arguments bundle from a select dialog.
 */
package app.ui.dialogs;

import android.os.Bundle;

import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;

public interface SelectDialogListener {
    void onItemSelected(SelectDialogFragment dialog, int which, Bundle args);
}
