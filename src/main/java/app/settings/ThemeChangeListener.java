/*
 * Applies a chosen theme or language to the app as soon as the list preference changes, picked by
 * kind: 0 handles the theme mode and any other kind the language. Both branches set the summary
 * from summaries at the index findIndexOrDefault returns, given the value, a fallback string and
 * values. Each then calls AppCompatDelegate, which applies the choice app-wide. Only the theme
 * branch also saves the value in the settings store.
 */
package app.settings;

import android.preference.Preference;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.text.SimpleDateFormat;

import app.data.SettingKey;

public final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final SettingsFragment fragment;
    public final String[] summaries;
    public final String[] values;


    public ThemeChangeListener(SettingsFragment fragment, String[] summaries, String[] values, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.summaries = summaries;
        this.values = values;
    }

    @Override
    public final boolean onPreferenceChange(final Preference p1, final Object newValue) {
        switch (kind) {
            case 0: {
                final SettingsFragment fragment = this.fragment;
                final SimpleDateFormat date_FORMAT = SettingsFragment.DATE_FORMAT;
                final String findIndexOrDefault = newValue.toString();
                fragment.themeModePreference.setSummary(this.summaries[SettingsFragment.findIndexOrDefault(findIndexOrDefault, "system", this.values)]);
                fragment.joystickSettings.store.saveValue(SettingKey.THEME_MODE, findIndexOrDefault);
                // 1, 2 and -1 are AppCompatDelegate's MODE_NIGHT_NO, MODE_NIGHT_YES and
                // MODE_NIGHT_FOLLOW_SYSTEM. So "light" forces light, "dark" forces dark, and any
                // other string, including "system", follows the device setting.
                switch (findIndexOrDefault) {
                    case "light": {
                        AppCompatDelegate.setDefaultNightMode(1);
                        return true;
                    }
                    case "dark": {
                        AppCompatDelegate.setDefaultNightMode(2);
                        return true;
                    }
                    default: {
                        AppCompatDelegate.setDefaultNightMode(-1);
                        return true;
                    }
                }
            }
            default: {
                final SettingsFragment fragment2 = this.fragment;
                final SimpleDateFormat date_FORMAT2 = SettingsFragment.DATE_FORMAT;
                final String value = newValue.toString();
                fragment2.languagePreference.setSummary(this.summaries[SettingsFragment.findIndexOrDefault(value, "default", this.values)]);
                // "default" passes the empty locale list rather than parsing the string.
                if ("default".equals(value)) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
                } else {
                    // forLanguageTags takes one or more comma-separated BCP 47 tags, so a value
                    // such as "fr" or "en-US,de" becomes that locale list.
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(value));
                }
                return true;
            }
        }
    }

}
