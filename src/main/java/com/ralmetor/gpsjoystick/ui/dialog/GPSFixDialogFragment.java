package com.ralmetor.gpsjoystick.ui.dialog;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;

import app.ads2.AppSettings;
import app.data.SettingKey;
import base.BaseDialogFragment;

/**
 * Options that help when the mocked position is not picked up: AGPS reset, a faster update
 * interval, and the thread that pushes the locations. Each change is stored at once
 * (GPSFixCheckListener); Default clears the others.
 */
public class GPSFixDialogFragment extends BaseDialogFragment {
    public CompoundButton mDefaultButton;
    public CompoundButton mFix1Button;
    public CompoundButton mFix2Button;
    public CompoundButton mFix3Button;
    public CompoundButton mFix4Button;

    public AppSettings settings;
    public boolean changed;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_gps_fix;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppCompatDialogStyle);
        settings = App.settings.getAppSettings();
    }

    @Override
    public final void onViewReady(Bundle savedInstanceState) {
        String thread = (String) settings.prefs.get(SettingKey.SELECT_BACKGROUND_THREAD, "android_handler");
        mFix1Button.setChecked((Boolean) settings.prefs.get(SettingKey.AGPS_RESET, false));
        mFix2Button.setChecked(settings.getProcessInterval() == 100);
        mFix3Button.setChecked("java_runnable".equals(thread));
        mFix4Button.setChecked("android_handler".equals(thread));
        mDefaultButton.setChecked(!mFix1Button.isChecked() && !mFix2Button.isChecked()
                && !mFix3Button.isChecked() && !mFix4Button.isChecked());
        // Listeners come after the stored state is shown, so showing it writes nothing.
        mDefaultButton.setOnCheckedChangeListener(new GPSFixCheckListener(this, 0));
        mFix1Button.setOnCheckedChangeListener(new GPSFixCheckListener(this, 1));
        mFix2Button.setOnCheckedChangeListener(new GPSFixCheckListener(this, 2));
        mFix3Button.setOnCheckedChangeListener(new GPSFixCheckListener(this, 4));
        mFix4Button.setOnCheckedChangeListener(new GPSFixCheckListener(this, 3));
    }

    public void onCloseClick() {
        try {
            dismiss();
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
    }
}
