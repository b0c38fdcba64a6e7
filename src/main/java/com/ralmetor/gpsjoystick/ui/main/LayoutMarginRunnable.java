/*
 * Runnable posted to the main activity's views that either clicks the current-location button or
 * sets the content container's bottom margin to the ad bar's current height, as chosen by kind.
 */
package com.ralmetor.gpsjoystick.ui.main;

import android.widget.FrameLayout;

public final class LayoutMarginRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public LayoutMarginRunnable(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 clicks the button. Kind 1 and every other value do the same margin update, so a
        // 150 px ad bar leaves 150 px free below the container.
        switch (this.kind) {
            case 0:
                this.activity.mGetCurrentLocationButton.performClick();
                return;
            case 1: {
                MainActivity mainActivity = this.activity;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainActivity.mContainer.getLayoutParams();
                // getHeight gives a real value only after the ad bar has been laid out, which is
                // why callers post this runnable to the view rather than running it directly.
                layoutParams.bottomMargin = mainActivity.mAdBarContainer.getHeight();
                mainActivity.mContainer.setLayoutParams(layoutParams);
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainActivity.mContainer.getLayoutParams();
                layoutParams.bottomMargin = mainActivity.mAdBarContainer.getHeight();
                mainActivity.mContainer.setLayoutParams(layoutParams);
                return;
            }
        }
    }
}
