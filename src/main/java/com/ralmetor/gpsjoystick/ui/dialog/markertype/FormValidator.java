package com.ralmetor.gpsjoystick.ui.dialog.markertype;

import app.base.ValidationForm;

import app.text.ValidatingTextWatcher;

public final class FormValidator extends ValidationForm {

    public final MarkerTypeDialogFragment fragment;

    public FormValidator(MarkerTypeDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Save is enabled only when every registered field is valid, so an empty field list leaves it
     * enabled.
     */
    @Override
    public final void updateState() {
        boolean result = true;
        for (Object item : fields) {
            if (!((ValidatingTextWatcher) item).valid) {
                result = false;
                break;
            }
        }
        // The null check covers calls after the views are unbound.
        if (fragment.mSaveButton != null) {
            fragment.mSaveButton.setEnabled(result);
        }
    }

}
