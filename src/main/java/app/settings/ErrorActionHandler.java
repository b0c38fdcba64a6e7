/*
 * Shows an error dialog when called with a failure, with the message chosen by kind: kind 0
 * reports a failed database restore, kind 1 a general problem, and kind 2 or any other kind a
 * failed database save.
 */
package app.settings;

import com.ralmetor.gpsjoystick.R;

import java.text.SimpleDateFormat;

import rx.functions.Action1;

public final class ErrorActionHandler implements Action1 {

    public final int kind;
    public final SettingsFragment fragment;

    public ErrorActionHandler(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void call(final Object o) {
        // The argument must be a Throwable or null; any other object makes this cast throw
        // ClassCastException before a dialog is shown.
        final Throwable t = (Throwable) o;

        switch (kind) {
            case 0: {
                final SettingsFragment fragment = this.fragment;
                final SimpleDateFormat date_FORMAT = SettingsFragment.DATE_FORMAT;

                fragment.showErrorDialog(R.string.error_title, R.string.database_restore_error);
                break;
            }
            case 2: {
                final SettingsFragment fragment2 = this.fragment;
                final SimpleDateFormat date_FORMAT2 = SettingsFragment.DATE_FORMAT;
                fragment2.showErrorDialog(R.string.error_title, R.string.database_save_error);
                break;
            }
            case 1: {
                final SettingsFragment fragment3 = this.fragment;
                final SimpleDateFormat date_FORMAT3 = SettingsFragment.DATE_FORMAT;
                fragment3.showErrorDialog(R.string.error_title, R.string.sorry_there_was_an_issue);
                break;
            }
            // Shows the same message as kind 2, so every kind other than 0 and 1 reports the save
            // error.
            default: {
                final SettingsFragment fragment4 = this.fragment;
                final SimpleDateFormat date_FORMAT4 = SettingsFragment.DATE_FORMAT;
                fragment4.showErrorDialog(R.string.error_title, R.string.database_save_error);

            }


        }

    }
}
