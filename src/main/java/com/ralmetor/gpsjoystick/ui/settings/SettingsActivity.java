package com.ralmetor.gpsjoystick.ui.settings;

import android.os.Bundle;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;

import app.settings.SettingsFragment;

/**
 * The settings screen, opened from the main screen's drawer for a result: SettingsFragment ends it
 * with result 1 when privacy mode is chosen.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }

    /**
     * SettingsFragment is a framework PreferenceFragment, so it goes in through the framework
     * fragment manager; after a recreation that manager restores it.
     */
    @Override
    public void setupViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }
}
