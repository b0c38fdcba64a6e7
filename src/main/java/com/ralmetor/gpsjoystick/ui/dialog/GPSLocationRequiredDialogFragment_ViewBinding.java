package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

import app.ui.dialogs.GPSLocationRequiredClickListener;

/**
 * Binds the three buttons of the GPS location dialog.
 */
public class GPSLocationRequiredDialogFragment_ViewBinding implements Unbinder {
    private GPSLocationRequiredDialogFragment target;

    private View alwaysIgnoreButtonView;

    private View ignoreButtonView;

    private View goToSettingsButtonView;

    public GPSLocationRequiredDialogFragment_ViewBinding(GPSLocationRequiredDialogFragment target, View source) {
        this.target = target;
        alwaysIgnoreButtonView = Utils.findRequiredView(source, R.id.always_ignore_button, "method 'onAlwaysIgnoreClick'");
        alwaysIgnoreButtonView.setOnClickListener(new GPSLocationRequiredClickListener(target, 0));
        ignoreButtonView = Utils.findRequiredView(source, R.id.ignore_button, "method 'onIgnoreClick'");
        ignoreButtonView.setOnClickListener(new GPSLocationRequiredClickListener(target, 1));
        goToSettingsButtonView = Utils.findRequiredView(source, R.id.go_to_settings_button, "method 'onGoToSettingsClick'");
        goToSettingsButtonView.setOnClickListener(new GPSLocationRequiredClickListener(target, 2));
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        alwaysIgnoreButtonView.setOnClickListener(null);
        alwaysIgnoreButtonView = null;
        ignoreButtonView.setOnClickListener(null);
        ignoreButtonView = null;
        goToSettingsButtonView.setOnClickListener(null);
        goToSettingsButtonView = null;
    }
}
