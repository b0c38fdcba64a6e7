/*
 * Leaves beforeTextChanged and afterTextChanged empty, so subclasses only need to supply
 * onTextChanged.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
