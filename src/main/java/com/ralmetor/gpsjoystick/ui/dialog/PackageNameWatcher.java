/*
 * Keeps the privacy-mode dialog's update button enabled only while the package name field holds at
 * least one character, rechecking on every text change.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class PackageNameWatcher implements TextWatcher {
    public final PrivacyModeUpdateDialogFragment fragment;

    public PackageNameWatcher(PrivacyModeUpdateDialogFragment prefs) {
        this.fragment = prefs;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text instead of the change arguments.
        this.fragment.mUpdateButton.setEnabled(this.fragment.mPackageNameText.getText().length() > 0);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
