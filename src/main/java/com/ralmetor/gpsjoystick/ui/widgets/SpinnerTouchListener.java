package com.ralmetor.gpsjoystick.ui.widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a spinner (kind 2, the only one used): runs the action when the touch ends, before the spinner
 * opens its list.
 */
public final class SpinnerTouchListener implements View.OnTouchListener {
    private final Runnable action;
    private final int kind;

    public SpinnerTouchListener(Runnable action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            action.run();
        }
        return false;
    }
}
