/*
 * Keeps the marker type dialog's save button enabled only while every registered text watcher
 * reports valid input.
 */
package com.ralmetor.gpsjoystick.ui.dialog.markertype;

import validation.FormStateUpdater;

import app.text.ValidatingTextWatcher;

public final class FormValidator extends FormStateUpdater {

    public final MarkerTypeDialogFragment fragment;

    public FormValidator(MarkerTypeDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void updateSaveButtonState() {
        // Starts true, so an empty watcher list enables the button, and the first invalid watcher
        // ends the scan.
        boolean result = true;
        for (Object item : watchers) {
            if (!((ValidatingTextWatcher) item).valid) {
                result = false;
                break;
            }
        }
        if (fragment.mSaveButton != null) {
            fragment.mSaveButton.setEnabled(result);
        }
    }

}
