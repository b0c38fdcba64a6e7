/*
 * Validates the text dialog's field as the user types: empty text shows a required-field error and
 * disables save, and any text clears the error and enables it.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import com.ralmetor.gpsjoystick.R;

import app.text.SimpleTextWatcher;

public final class TextControlWatcher extends SimpleTextWatcher {
    public final TextControlDialogFragment fragment;

    public TextControlWatcher(TextControlDialogFragment prefs) {
        this.fragment = prefs;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence counts as empty.
        if (s == null || s.length() == 0) {
            this.fragment.mTextControl.setError(R.string.field_required);
            this.fragment.mSaveButton.setEnabled(false);
            return;
        }
        this.fragment.mTextControl.clearError();
        this.fragment.mSaveButton.setEnabled(true);
    }
}
