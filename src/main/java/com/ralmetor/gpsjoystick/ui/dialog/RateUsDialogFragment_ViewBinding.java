/*
 * Connects a RateUsDialogFragment to its inflated layout. The constructor looks up the rating bar
 * and three buttons in source, stores them in the fragment's fields, and keeps each button view so
 * its click listener can be removed later. unbind reverses this once, nulling the fragment's view
 * fields and detaching every listener.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dialogs.ButtonClickListener;

import com.ralmetor.gpsjoystick.R;

public class RateUsDialogFragment_ViewBinding implements Unbinder {
  public RateUsDialogFragment fragment;

  public View rateButtonView;

  public View noThanksButtonView;

  public View notNowButtonView;

  public RateUsDialogFragment_ViewBinding(RateUsDialogFragment fragment, View source) {
    this.fragment = fragment;

    // Fails with the quoted description if the id is missing from source.
    fragment.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", RatingBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rate_button, "field 'mRateButton' and method 'onRateClick'");
    fragment.mRateButton = Utils.castView(view, R.id.rate_button, "field 'mRateButton'", TextView.class);
    rateButtonView = view;
    // Each button's listener gets the fragment and a different index: 0, 1 or 2.
    view.setOnClickListener(new ButtonClickListener(fragment, 0));
    view = Utils.findRequiredView(source, R.id.no_thanks_button, "field 'mNoThanks' and method 'onNoThanksClick'");
    fragment.mNoThanks = Utils.castView(view, R.id.no_thanks_button, "field 'mNoThanks'", TextView.class);
    noThanksButtonView = view;
    view.setOnClickListener(new ButtonClickListener(fragment, 1));
    // This button has a click handler but no fragment field, so it is stored only in this binding.
    view = Utils.findRequiredView(source, R.id.not_now_button, "method 'onNotNowClick'");
    notNowButtonView = view;
    view.setOnClickListener(new ButtonClickListener(fragment, 2));
  }

  @Override
  public final void unbind() {
    RateUsDialogFragment fragment = this.fragment;
    // A second unbind call throws, because the first one cleared fragment.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
      fragment.mRatingBar = null;
      fragment.mRateButton = null;
      fragment.mNoThanks = null;

    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    noThanksButtonView.setOnClickListener(null);
    noThanksButtonView = null;
    notNowButtonView.setOnClickListener(null);
    notNowButtonView = null;
  }
}
