/*
 * Parses an edited preference value as a float, shows it with a unit, and saves the Float under
 * the given key. Kind 0 uses the kilometres-per-hour unit and any other kind the metres unit; the
 * two branches differ only in that unit string.
 */
package app.settings;

import android.preference.Preference;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.ValueEditTextPreference;

import java.text.SimpleDateFormat;

import app.data.SettingKey;

public final class NumberChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final SettingsFragment fragment;
    public final ValueEditTextPreference preference;
    public final SettingKey key;

    public NumberChangeListener(final SettingsFragment fragment, final ValueEditTextPreference preference, final SettingKey key, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.preference = preference;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceChange(final Preference p1, final Object newValue) {
        switch (kind) {
            case 0: {
                final ValueEditTextPreference p2 = this.preference;
                final SettingsFragment fragment = this.fragment;
                final SettingKey key = this.key;
                final SimpleDateFormat date_FORMAT = SettingsFragment.DATE_FORMAT;
                // A value that does not parse as a float skips the display update and the save.
                // True is still returned, so the preference accepts the text while the store keeps
                // its old value.
                try {
                    // Float.toString always adds a decimal part, so an entry of "12" is shown as
                    // "12.0" followed by a space and the unit text.
                    final Float value = Float.valueOf(newValue.toString());
                    p2.setValue(value + " " + fragment.getString(R.string.km_per_hour));
                    fragment.joystickSettings.store.saveValue(key, value);
                } catch (Exception ex) {
                }

                return true;
            }
            default: {
                final ValueEditTextPreference p3 = this.preference;
                final SettingsFragment fragment2 = this.fragment;
                final SettingKey key2 = this.key;
                final SimpleDateFormat date_FORMAT2 = SettingsFragment.DATE_FORMAT;
                try {
                    final Float value2 = Float.valueOf(newValue.toString());
                    p3.setValue(value2 + " " + fragment2.getString(R.string.meters));
                    fragment2.joystickSettings.store.saveValue(key2, value2);
                } catch (Exception ex2) {
                }

                return true;
            }
        }
    }

}
