package validation;

import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

/**
 * One rule of a form's fields. isValid checks a field's text and shows the given error message on
 * it when the text fails; validate lets the form update its save button.
 */
public final class TextValidator {
    public static final int TEXT = 0;
    public static final int INTEGER = 1;
    public static final int DECIMAL = 2;
    public static final int OPTIONAL_NUMBER = 3;

    public final FormStateUpdater form;
    public final int rule;

    public TextValidator(FormStateUpdater form, int rule) {
        this.form = form;
        this.rule = rule;
    }

    public final boolean isValid(TextControl control, String text, int errorMessageRes) {
        boolean valid;
        String trimmed = text.trim();
        switch (this.rule) {
            case INTEGER:
                valid = trimmed.matches("-?\\d+");
                break;
            case DECIMAL:
                valid = isNumber(trimmed);
                break;
            case OPTIONAL_NUMBER:
                valid = trimmed.isEmpty() || isNumber(trimmed);
                break;
            default:
                valid = !trimmed.isEmpty();
                break;
        }
        if (valid) {
            control.clearError();
        } else {
            control.setError(errorMessageRes);
        }
        return valid;
    }

    public final void validate() {
        this.form.updateSaveButtonState();
    }

    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return !text.isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
