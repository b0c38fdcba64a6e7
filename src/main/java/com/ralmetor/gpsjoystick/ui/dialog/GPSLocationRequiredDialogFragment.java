package com.ralmetor.gpsjoystick.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.data.SettingKey;
import base.BaseDialogFragment;

/**
 * Shown at the start when the device's GPS location is off: go to the location settings, or start
 * anyway (once, or always from now on).
 */
public class GPSLocationRequiredDialogFragment extends BaseDialogFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_gps_location_required;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppCompatDialogStyle);
    }

    public void onAlwaysIgnoreClick() {
        App.settings.getAppSettings().prefs.put(SettingKey.ALWAYS_IGNORE_GPS_LOCATION, true);
        startAnyway();
    }

    public void onIgnoreClick() {
        startAnyway();
    }

    public void onGoToSettingsClick() {
        dismissAllowingStateLoss();
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void startAnyway() {
        dismissAllowingStateLoss();
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.ignoreGpsLocationOnce = true;
            activity.checkConfigAndStart();
        }
    }
}
