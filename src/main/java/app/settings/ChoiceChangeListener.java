/*
 * Turns a chosen list entry into a summary and a stored string for one of two settings picked by
 * kind: 0 handles the background-thread choice, any other kind the joystick type. Each branch gets
 * the summary index from SettingsFragment.findIndexOrDefault, saves the raw string in the
 * fragment's settings store, and returns true so the preference takes the new value.
 */
package app.settings;

import android.preference.Preference;

import app.ads2.AppSettings;

import java.text.SimpleDateFormat;

import app.data.SettingKey;

public final class ChoiceChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final SettingsFragment fragment;
    /**
     * Display texts indexed by the result of findIndexOrDefault; the array needs an entry for
     * every index that call can return for the array passed with it, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String[] summaries;

    public ChoiceChangeListener(SettingsFragment fragment, String[] summaries, String[] values, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.summaries = summaries;
    }

    @Override
    public final boolean onPreferenceChange(final Preference p1, final Object newValue) {
        switch (kind) {
            case 0: {
                final SettingsFragment fragment = this.fragment;
                final SimpleDateFormat date_FORMAT = SettingsFragment.DATE_FORMAT;
                final String findIndexOrDefault = newValue.toString();
                fragment.backgroundThreadPreference.setSummary(this.summaries[SettingsFragment.findIndexOrDefault(findIndexOrDefault, "default", AppSettings.HANDLER_MODES)]);
                fragment.joystickSettings.store.saveValue(SettingKey.SELECT_BACKGROUND_THREAD, findIndexOrDefault);
                return true;
            }
            default: {
                final SettingsFragment fragment2 = this.fragment;
                final SimpleDateFormat date_FORMAT2 = SettingsFragment.DATE_FORMAT;
                final String findIndexOrDefault2 = newValue.toString();
                fragment2.joystickTypePreference.setSummary(this.summaries[SettingsFragment.findIndexOrDefault(findIndexOrDefault2, "drawer", AppSettings.LAYOUT_MODES)]);
                fragment2.joystickSettings.store.saveValue(SettingKey.JOYSTICK_TYPE, findIndexOrDefault2);
                return true;
            }
        }
    }

}
