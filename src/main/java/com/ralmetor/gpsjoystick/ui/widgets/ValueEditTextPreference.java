package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * An edit box preference that shows its current value, with its unit, as the summary. The edit
 * box itself holds the bare number (setText); the shown value is set apart (setValue).
 */
@SuppressWarnings("deprecation")
public class ValueEditTextPreference extends EditTextPreference {

    public ValueEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(String value) {
        setSummary(value);
    }
}
