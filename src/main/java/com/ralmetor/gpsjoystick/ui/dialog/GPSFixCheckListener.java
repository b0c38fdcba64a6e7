/*
 * Handles the GPS fix dialog's checkboxes, one listener per box with kind choosing the handler.
 * Every handler marks the fragment as changed, and all but the default box write a setting.
 * Checking any fix option unchecks the default box, and checking the default box unchecks all four
 * fix boxes, which fires whatever listeners those boxes carry. The two background-thread options
 * store one shared key and exclude each other.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.widget.CompoundButton;

import app.data.SettingKey;

public final class GPSFixCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final GPSFixDialogFragment fragment;

    public GPSFixCheckListener(GPSFixDialogFragment prefs, int i) {
        this.kind = i;
        this.fragment = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                updateDefaultChecked(isChecked);
                return;
            case 1:
                updateAgpsResetChecked(isChecked);
                return;
            case 2:
                updateProcessIntervalChecked(isChecked);
                return;
            case 3:
                updateAndroidThreadChecked(isChecked);
                return;
            default:
                updateJavaThreadChecked(isChecked);
                return;
        }
    }

    private void updateJavaThreadChecked(boolean isChecked) {
        this.fragment.changed = true;

        // Unchecking stores "default" rather than removing the key.
        this.fragment.settings.prefs.put(SettingKey.SELECT_BACKGROUND_THREAD, isChecked ? "java_runnable" : "default");

        if (isChecked) {
            this.fragment.mDefaultButton.setChecked(false);

            // The two thread options exclude each other; uncheck the other without firing its listener.
            this.fragment.mFix4Button.setOnCheckedChangeListener(null);
            this.fragment.mFix4Button.setChecked(false);
            // A fresh kind 3 listener is attached again so the other box keeps writing its own
            // value when the user taps it.
            this.fragment.mFix4Button.setOnCheckedChangeListener(new GPSFixCheckListener(this.fragment, 3));
        }
    }

    private void updateAndroidThreadChecked(boolean isChecked) {
        this.fragment.changed = true;

        this.fragment.settings.prefs.put(SettingKey.SELECT_BACKGROUND_THREAD, isChecked ? "android_handler" : "default");

        if (isChecked) {
            this.fragment.mDefaultButton.setChecked(false);

            // Detaching first matters because that box's listener, run with false, would store
            // "default" over the "android_handler" value just written.
            this.fragment.mFix3Button.setOnCheckedChangeListener(null);
            this.fragment.mFix3Button.setChecked(false);
            this.fragment.mFix3Button.setOnCheckedChangeListener(new GPSFixCheckListener(this.fragment, 4));
        }
    }

    private void updateDefaultChecked(boolean isChecked) {
        this.fragment.changed = true;
        // Writes no setting itself; turning the fix options off relies on the listeners those
        // boxes carry.
        if (isChecked) {
            this.fragment.mFix1Button.setChecked(false);
            this.fragment.mFix2Button.setChecked(false);
            this.fragment.mFix3Button.setChecked(false);
            this.fragment.mFix4Button.setChecked(false);
        }
    }

    private void updateAgpsResetChecked(boolean isChecked) {
        this.fragment.changed = true;
        if (isChecked) {
            this.fragment.mDefaultButton.setChecked(false);
        }

        this.fragment.settings.prefs.put(SettingKey.AGPS_RESET, isChecked);
    }

    private void updateProcessIntervalChecked(boolean isChecked) {
        this.fragment.changed = true;
        if (isChecked) {
            this.fragment.mDefaultButton.setChecked(false);
        }

        // Checked stores 100 and unchecked 500 under the same key.
        this.fragment.settings.prefs.put(SettingKey.PROCESS_INTERVAL, isChecked ? 100 : 500);
    }
}
