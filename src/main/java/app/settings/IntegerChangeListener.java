/*
 * Parses an edited preference value as a whole number. It shows the number on the preference
 * either as seconds or through the fragment's millisecond formatter, then saves the Integer under
 * the given key.
 */
package app.settings;

import android.preference.Preference;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.ValueEditTextPreference;

import java.text.SimpleDateFormat;

import app.ads2.AppSettings;
import app.data.SettingKey;

public final class IntegerChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;
    public final ValueEditTextPreference preference;
    /**
     * True formats the number with the seconds string resource; false hands it to
     * formatMilliseconds instead.
     */
    public final boolean inSeconds;
    public final SettingKey key;

    public IntegerChangeListener(SettingsFragment fragment, ValueEditTextPreference preference, boolean inSeconds, final SettingKey key) {
        this.fragment = fragment;
        this.preference = preference;
        this.inSeconds = inSeconds;
        this.key = key;
    }


    @Override
    public final boolean onPreferenceChange(final Preference p1, final Object o) {
        final ValueEditTextPreference preference = this.preference;
        final SettingKey key = this.key;
        final SimpleDateFormat date_FORMAT = SettingsFragment.DATE_FORMAT;
        // Text such as "1.5" or an empty string makes Integer.valueOf throw. The catch then skips
        // both the display update and the save, but true is still returned, so the preference
        // takes the new value while the store keeps the old one.
        try {
            final Integer value = Integer.valueOf(o.toString());
            final SettingsFragment fragment = this.fragment;
            if (this.inSeconds) {
                preference.setValue(fragment.getString(R.string.seconds, value));
            } else {
                preference.setValue(fragment.formatMilliseconds(value));
            }
            final AppSettings joystickSettings = fragment.joystickSettings;
            joystickSettings.store.saveValue(key, value);
        } catch (Exception ex) {
        }

        return true;
    }
}
