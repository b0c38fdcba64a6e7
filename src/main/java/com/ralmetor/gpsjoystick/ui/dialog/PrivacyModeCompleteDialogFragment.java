package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;

import app.data.SettingKey;
import base.BaseDialogFragment;

/**
 * Told once in the renamed copy of the app made by privacy mode: it runs under its new name, and
 * the original app may go. Shown, it marks privacy mode as viewed.
 */
public class PrivacyModeCompleteDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        App.settings.getAppSettings().prefs.put(SettingKey.PRIVACY_MODE_VIEWED, true);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.privacy_mode_complete_title)
                .setMessage(R.string.privacy_mode_complete_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
