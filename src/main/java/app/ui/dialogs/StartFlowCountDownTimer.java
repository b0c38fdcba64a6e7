/*
 * Drives the start-flow dialog's progress drawable as the countdown runs, then dismisses the
 * dialog and runs the main activity's start preparation.
 */
package app.ui.dialogs;

import android.os.CountDownTimer;

import com.ralmetor.gpsjoystick.ui.dialog.StartFlowDialogFragment;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

public final class StartFlowCountDownTimer extends CountDownTimer {
    
    public final long totalMillis;
    public final StartFlowDialogFragment fragment;
    
    public StartFlowCountDownTimer(StartFlowDialogFragment fragment, long millisInFuture, long totalMillis) {
        super(millisInFuture, 50L);
        this.fragment = fragment;
        this.totalMillis = totalMillis;
    }
    
    @Override
    public final void onFinish() {
        StartFlowDialogFragment fragment = this.fragment;
        // The bar is forced full because the last tick may fall short of 10000.
        fragment.progressDrawable.setLevel(10000);
        
        try {
            fragment.dismiss();
        } catch (Exception ex) {
            try {
                fragment.dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
        
        FlowHost host = fragment.getFlowHost();
        if (host != null) {
            ((MainActivity) host).prepareStart();
        }
    }
    
    @Override
    public final void onTick(long remainingMillis) {
        // Maps elapsed time onto the drawable level range 0 to 10000, so totalMillis must be
        // positive. Example: totalMillis 5000 and remainingMillis 3750 give 1250 * 10000 / 5000 =
        // 2500. The long multiplication keeps the product from overflowing an int.
        int level = (int) ((totalMillis - remainingMillis) * 10000L / totalMillis);
        this.fragment.progressDrawable.setLevel(level);
    }
}
