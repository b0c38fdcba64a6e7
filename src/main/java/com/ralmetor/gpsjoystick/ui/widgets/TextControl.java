package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that shows an error message under its own name.
 */
public class TextControl extends AppCompatEditText {
    public TextControl(Context context) {
        super(context);
    }

    public TextControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setError(@StringRes int messageRes) {
        setError(getContext().getString(messageRes));
    }

    public void clearError() {
        setError((CharSequence) null);
    }
}
