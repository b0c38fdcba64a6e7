/*
 * A text watcher that revalidates on every change. onTextChanged asks the validator whether the
 * control's new text is valid at this index, stores the answer in valid, and then calls validate.
 * The before and after callbacks do nothing.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import validation.TextValidator;

public final class ValidatingTextWatcher implements TextWatcher {
    public boolean valid;

    public final int index;
    public final TextControl control;
    public final TextValidator validator;

    public ValidatingTextWatcher(TextControl control, int index, TextValidator validator) {
        this.control = control;
        this.index = index;
        this.validator = validator;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // valid is set before validate is called and is overwritten on each change.
        valid = validator.isValid(control, s.toString(), index);
        validator.validate();
    }

    @Override public void afterTextChanged(Editable s) {
    }
}
