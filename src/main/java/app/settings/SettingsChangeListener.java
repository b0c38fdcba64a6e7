/*
 * Saves a changed setting into the fragment's settings store, with the setting chosen by the kind
 * given at construction. Most kinds pass the new value straight to saveValue. Kinds 2, 3, 4 and 6
 * parse it as a number and also update the preference's displayed text. Kinds 5 and 11 also change
 * which related preferences are enabled, kind 14 splits one value into two keys, and kind 10
 * defers the change to a confirmation dialog. Every kind returns true except 10.
 */
package app.settings;

import android.preference.Preference;

import com.ralmetor.gpsjoystick.R;

import java.text.SimpleDateFormat;

import app.data.SettingKey;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final SettingsFragment fragment;

    public SettingsChangeListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference p1, final Object newValue) {
        switch (kind) {
            case 0: {
                final SettingsFragment fragment = this.fragment;
                // Kinds 0, 1, 7, 8, 9, 12, 13, 15, 16 and the default store newValue as given, so
                // its stored type is whatever the preference supplies.
                fragment.joystickSettings.store.saveValue(SettingKey.AUTO_START_JOYSTICK, newValue);
                return true;
            }
            case 1: {
                final SettingsFragment fragment2 = this.fragment;
                fragment2.joystickSettings.store.saveValue(SettingKey.INDIRECT_MOCKING, newValue);
                return true;
            }
            case 2: {
                final SettingsFragment fragment3 = this.fragment;
                final SimpleDateFormat date_FORMAT = SettingsFragment.DATE_FORMAT;
                // Double.toString turns an entry of "5" into "5.0", shown followed by a space and
                // the metres text. Text that does not parse skips both display and save, but true
                // still lets the preference take it.
                try {
                    final Double value = Double.valueOf(newValue.toString());
                    fragment3.idleOffsetPreference.setValue(value + " " + fragment3.getString(R.string.meters));
                    fragment3.joystickSettings.store.saveValue(SettingKey.IDLE_OFFSET, value);
                } catch (Exception ex) {
                }
                return true;
            }
            case 3: {
                final SettingsFragment fragment4 = this.fragment;
                final SimpleDateFormat date_FORMAT2 = SettingsFragment.DATE_FORMAT;
                // This parse sits outside any try, so text that is not a whole number throws
                // NumberFormatException out of the listener rather than being ignored as in kinds
                // 2 and 4.
                final Integer value2 = Integer.valueOf(newValue.toString());
                // An entry of "80" fills the percent_value string with 80 and stores Integer 80.
                fragment4.joystickSizePreference.setSummary(fragment4.getString(R.string.percent_value, value2));
                fragment4.joystickSettings.store.saveValue(SettingKey.JOYSTICK_SIZE, value2);
                return true;
            }
            case 4: {
                final SettingsFragment fragment5 = this.fragment;
                final SimpleDateFormat date_FORMAT3 = SettingsFragment.DATE_FORMAT;
                try {
                    final Double value3 = Double.valueOf(newValue.toString());
                    // Unlike kind 2, no space separates the number from the degrees text, so "15"
                    // is shown as "15.0" directly followed by it.
                    fragment5.headingAngleOffsetPreference.setValue(value3 + fragment5.getString(R.string.degrees));
                    fragment5.joystickSettings.store.saveValue(SettingKey.HEADING_ANGLE_OFFSET, value3);
                } catch (Exception ex2) {
                }

                return true;
            }
            case 5: {
                final SettingsFragment fragment6 = this.fragment;
                final SettingKey indirect_MOCKING = SettingKey.INDIRECT_MOCKING;
                fragment6.joystickSettings.store.saveValue(SettingKey.SUSPENDED_MOCKING, newValue);
                // The cast unboxes a Boolean; a null newValue throws NullPointerException and any
                // other type throws ClassCastException.
                final boolean b = (boolean) newValue;
                // Indirect mocking can be edited only while suspended mocking is off. Turning
                // suspension on also stores and shows indirect mocking as false; turning it off
                // restores the checkbox from the stored value, or false if none is stored.
                fragment6.indirectMockingPreference.setEnabled(!b);
                if (b) {
                    fragment6.joystickSettings.store.saveValue(indirect_MOCKING, false);
                    fragment6.indirectMockingPreference.setChecked(false);
                } else {
                    fragment6.indirectMockingPreference.setChecked((boolean) fragment6.joystickSettings.store.getValue(indirect_MOCKING, false));
                }

                fragment6.autoSuspendLocationPreference.setEnabled(b);
                // The interval preference is enabled only when suspension is on and auto-suspend
                // is also enabled, as read through isAutoSuspendLocation.
                fragment6.autoSuspendIntervalPreference.setEnabled(b && fragment6.joystickSettings.isAutoSuspendLocation());

                fragment6.setIntervalsEnabled(b);
                return true;
            }
            case 6: {
                final SettingsFragment fragment7 = this.fragment;
                final SimpleDateFormat date_FORMAT4 = SettingsFragment.DATE_FORMAT;
                final Integer value4 = Integer.valueOf(newValue.toString());
                fragment7.joystickOpacityPreference.setSummary(fragment7.getString(R.string.percent_value, value4));
                fragment7.joystickSettings.store.saveValue(SettingKey.JOYSTICK_OPACITY, value4);
                return true;
            }
            case 7: {
                final SettingsFragment fragment8 = this.fragment;
                fragment8.joystickSettings.store.saveValue(SettingKey.SAVE_LOCATION, newValue);
                return true;
            }
            case 8: {
                final SettingsFragment fragment9 = this.fragment;
                fragment9.joystickSettings.store.saveValue(SettingKey.ALWAYS_IGNORE_MOCK_LOCATION, newValue);
                return true;
            }
            case 9: {
                final SettingsFragment fragment10 = this.fragment;
                fragment10.joystickSettings.store.saveValue(SettingKey.AUTO_CLOSE_APP, newValue);
                return true;
            }
            case 10: {
                final SettingsFragment fragment11 = this.fragment;
                final SimpleDateFormat date_FORMAT5 = SettingsFragment.DATE_FORMAT;

                // The requested state is kept in fusedLocationDisabled and picks the dialog
                // message. Returning false leaves the preference unchanged, so acting on the
                // choice falls to whatever handles DISABLE_MESSAGE_DIALOG.
                fragment11.fusedLocationDisabled = (boolean) newValue;
                fragment11.showConfirmDialog(
                        R.string.settings_disable_location_service_title,
                        fragment11.fusedLocationDisabled ? R.string.disable_location_service_message : R.string.enable_location_service_message,

                        android.R.string.ok,
                        SettingsFragment.DISABLE_MESSAGE_DIALOG);
                return false;
            }
            case 11: {
                final SettingsFragment fragment12 = this.fragment;
                fragment12.joystickSettings.store.saveValue(SettingKey.AUTO_SUSPEND_LOCATION, newValue);
                // Keeps the interval preference enabled only while auto-suspend is on; this cast
                // also needs a Boolean newValue.
                fragment12.autoSuspendIntervalPreference.setEnabled((boolean) newValue);
                return true;
            }
            case 12: {
                final SettingsFragment fragment13 = this.fragment;
                fragment13.joystickSettings.store.saveValue(SettingKey.SYSTEM_MODE, newValue);


                return true;
            }
            case 13: {
                final SettingsFragment fragment14 = this.fragment;
                fragment14.joystickSettings.store.saveValue(SettingKey.ALWAYS_IGNORE_GPS_LOCATION, newValue);
                return true;
            }
            case 14: {
                final SettingsFragment fragment15 = this.fragment;
                final SimpleDateFormat date_FORMAT7 = SettingsFragment.DATE_FORMAT;
                // value is "name;package"
                final String s = newValue.toString();
                // For "Notes;org.sample.notes" the summary and name become "Notes" and the package
                // "org.sample.notes". Without a semicolon, or with nothing after it (split drops
                // trailing empty strings), the array has one element and split[1] throws after the
                // name is already saved. Parts after a second semicolon are ignored.
                final String[] split = s.split(";");
                fragment15.selectionPreference.setSummary(split[0]);
                fragment15.joystickSettings.store.saveValue(SettingKey.AUTO_START_APP_NAME, split[0]);
                fragment15.joystickSettings.store.saveValue(SettingKey.AUTO_START_APP_PACKAGE, split[1]);
                return true;
            }
            case 15: {
                final SettingsFragment fragment16 = this.fragment;
                fragment16.joystickSettings.store.saveValue(SettingKey.AGPS_RESET, newValue);

                return true;
            }
            case 16: {
                final SettingsFragment fragment17 = this.fragment;
                fragment17.joystickSettings.store.saveValue(SettingKey.DISPLAY_DISTANCE_INFO, newValue);


                return true;
            }
            // Any kind above 16 or below 0 stores the screenshot-prevention setting.
            default: {
                final SettingsFragment fragment18 = this.fragment;
                fragment18.joystickSettings.store.saveValue(SettingKey.PREVENT_SCREENSHOTS, newValue);


                return true;
            }
        }
    }

}
