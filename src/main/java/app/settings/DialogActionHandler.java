/*
 * Runs one of four dialog steps on the settings fragment when called, chosen by the kind given at
 * construction. Kinds 0 and 2 close the progress dialog found under
 * ProgressDialogFragment.progressDialogKey in the child fragment manager. Kind 1 asks for
 * confirmation through showConfirmDialog with the BACKUP_DIALOG id. Every other kind reports a
 * successful database save.
 */
package app.settings;

import android.app.DialogFragment;
import android.app.Fragment;

import com.ralmetor.gpsjoystick.R;

import java.text.SimpleDateFormat;

import rx.functions.Action0;
import app.ui.dialogs.ProgressDialogFragment;

public final class DialogActionHandler implements Action0 {

    public final int kind;
    public final SettingsFragment fragment;

    public DialogActionHandler(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0: {
                final SettingsFragment fragment = this.fragment;
                final SimpleDateFormat date_FORMAT = SettingsFragment.DATE_FORMAT;
                // The lookup yields null when no progress dialog is attached; the instanceof check
                // then fails, so the call does nothing.
                final Fragment dialogFragment = fragment.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.progressDialogKey);
                if (dialogFragment instanceof DialogFragment) {
                    try {
                        ((DialogFragment) dialogFragment).dismiss();
                        return;
                    } catch (Exception ex) {
                        try {
                            ((DialogFragment) dialogFragment).dismissAllowingStateLoss();
                        } catch (Exception ex2) {
                        }

                        return;
                    }
                }
                return;
            }
            case 2: {
                final SettingsFragment fragment2 = this.fragment;
                final SimpleDateFormat date_FORMAT2 = SettingsFragment.DATE_FORMAT;
                final Fragment dialogFragment2 = fragment2.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.progressDialogKey);
                if (dialogFragment2 instanceof DialogFragment) {
                    try {
                        ((DialogFragment) dialogFragment2).dismiss();
                        return;
                    } catch (Exception ex3) {
                        try {
                            ((DialogFragment) dialogFragment2).dismissAllowingStateLoss();
                        } catch (Exception ex4) {
                        }
                        return;
                    }
                }
                return;
            }
            // Any kind other than 0, 1 and 2, including negative kinds, lands here.
            default: {
                final SettingsFragment fragment3 = this.fragment;
                final SimpleDateFormat date_FORMAT3 = SettingsFragment.DATE_FORMAT;
                fragment3.showErrorDialog(R.string.success, R.string.database_save_successful);
                return;
            }
            // This block comes after default in the source but is still matched only by kind 1; as
            // the last block it ends the switch without a return.
            case 1: {
                final SettingsFragment fragment4 = this.fragment;
                fragment4.showConfirmDialog(R.string.settings_restore_database_title, R.string.select_language_message, R.string.restart, SettingsFragment.BACKUP_DIALOG);

            }
        }
    }

}
