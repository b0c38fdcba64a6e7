package com.ralmetor.gpsjoystick.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;

/**
 * The app's name and version, opened from the main screen's drawer.
 */
public class AboutActivity extends BaseActivity {
    public TextView mVersionText;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        mVersionText.setText(getString(R.string.about_version, version != null ? version : ""));
    }
}
