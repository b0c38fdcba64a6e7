/*
 * Handles clicks on four settings entries, picked by kind, and always returns true to mark the
 * click handled. Kind 0 opens a picker for any openable file with request code 1, and kind 1 opens
 * a document creator with request code 0. Kind 2 opens the system developer settings, and any
 * other kind closes the host activity with result code 1. Results of the two pickers come back to
 * the fragment's onActivityResult under those request codes.
 */
package app.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import com.ralmetor.gpsjoystick.R;

import java.util.Date;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final SettingsFragment fragment;

    public PreferenceClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(final Preference p1) {
        switch (kind) {
            case 0: {
                final SettingsFragment fragment = this.fragment;
                final Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                // startActivityForResult throws ActivityNotFoundException when no app answers the
                // intent; the catch turns that into a long toast instead of a crash.
                try {
                    fragment.startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(fragment.getActivity(), R.string.no_file_manager, Toast.LENGTH_LONG).show();
                }
                return true;
            }
            case 2: {
                final SettingsFragment fragment2 = this.fragment;
                // Any failure to open developer settings, not only a missing activity, leads to an
                // error dialog.
                try {
                    fragment2.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                } catch (Exception ex2) {

                    fragment2.showErrorDialog(R.string.error_title, R.string.developer_options_error);
                }
                return true;
            }
            case 1: {
                final SettingsFragment fragment3 = this.fragment;
                final Intent intent2 = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("*/*");
                // The suggested file name is the backup_file_name string filled with the current
                // time, formatted by SettingsFragment.DATE_FORMAT.
                intent2.putExtra("android.intent.extra.TITLE", fragment3.getString(R.string.backup_file_name, fragment3.DATE_FORMAT.format(new Date())));
                try {
                    fragment3.startActivityForResult(intent2, 0);
                } catch (ActivityNotFoundException ex3) {
                    Toast.makeText(fragment3.getActivity(), R.string.no_file_manager, Toast.LENGTH_LONG).show();
                }
                return true;
            }
            default: {
                final SettingsFragment fragment4 = this.fragment;
                final Activity activity = fragment4.getActivity();
                // getActivity returns null once the fragment is detached, and in that case the
                // click does nothing beyond returning true.
                if (activity != null) {
                    activity.setResult(1);
                    activity.finish();
                }
                return true;
            }
        }
    }

}
