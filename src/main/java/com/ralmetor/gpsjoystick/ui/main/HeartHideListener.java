/*
 * Animator listener that sets the activity's heart image to GONE when its animation ends, so the
 * heart faded out by MainActivityAction's favorite animation also leaves the layout.
 */
package com.ralmetor.gpsjoystick.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HeartHideListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public HeartHideListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.activity.mHeartImage.setVisibility(View.GONE);
    }
}
