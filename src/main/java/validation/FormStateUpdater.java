package validation;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import java.util.ArrayList;

import app.text.ValidatingTextWatcher;

/**
 * The validated fields of a form. Each field gets a watcher that checks it on every edit; the
 * subclass enables its save button from the watchers' results.
 */
public abstract class FormStateUpdater {
    public final ArrayList<ValidatingTextWatcher> watchers = new ArrayList<>();
    public final TextValidator textValidator = new TextValidator(this, TextValidator.TEXT);
    public final TextValidator integerValidator = new TextValidator(this, TextValidator.INTEGER);
    public final TextValidator decimalValidator = new TextValidator(this, TextValidator.DECIMAL);
    public final TextValidator optionalNumberValidator = new TextValidator(this, TextValidator.OPTIONAL_NUMBER);

    public abstract void updateSaveButtonState();

    public final void requireText(TextControl control) {
        addField(control, R.string.field_required, this.textValidator);
    }

    public final void requireInteger(TextControl control) {
        addField(control, R.string.integer_required, this.integerValidator);
    }

    public final void requireDecimal(TextControl control) {
        addField(control, R.string.number_required, this.decimalValidator);
    }

    public final void addField(TextControl control, int errorMessageRes, TextValidator validator) {
        ValidatingTextWatcher watcher = new ValidatingTextWatcher(control, errorMessageRes, validator);
        control.addTextChangedListener(watcher);
        this.watchers.add(watcher);
    }

    /**
     * Checks every field against its current text, as typing would.
     */
    public final void validateAll() {
        for (ValidatingTextWatcher watcher : this.watchers) {
            watcher.valid = watcher.validator.isValid(watcher.control, watcher.control.getText().toString(), watcher.index);
        }
        updateSaveButtonState();
    }

    public final boolean isValid() {
        for (ValidatingTextWatcher watcher : this.watchers) {
            if (!watcher.valid) {
                return false;
            }
        }
        return true;
    }
}
