package com.ralmetor.gpsjoystick.ui.dialog;

import android.widget.RatingBar;

import com.ralmetor.gpsjoystick.R;

/**
 * The rate button tells where a tap leads: the store for more than 3 stars, the feedback dialog
 * otherwise (RateUsDialogFragment.onRateClick).
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateUsDialogFragment fragment;

    public RatingChangeListener(RateUsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        fragment.mRateButton.setText(rating > 3 ? R.string.rate : R.string.give_feedback);
    }
}
