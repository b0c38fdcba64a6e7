package timers;

import android.os.CountDownTimer;

import app.ui.dialogs.LocationSourceListener;

/**
 * Drives the one-shot mock: once a second it lets the screen reconnect and update its dialog. It
 * runs a little past the screen's 20 s limit, so the last call closes the screen.
 */
public final class MockCountDownTimer extends CountDownTimer {
    public final LocationSourceListener listener;

    public MockCountDownTimer(LocationSourceListener listener) {
        super(21000L, 1000L);
        this.listener = listener;
    }

    @Override
    public final void onTick(long remainingMillis) {
        listener.connectAndShowDialog();
    }

    @Override
    public final void onFinish() {
        listener.connectAndShowDialog();
    }
}
