/*
 * Finds the fragment's three buttons in the given layout, fills its two button fields, and gives
 * each button a click listener built from the fragment and a separate code: 3 for yearly, 4 for
 * monthly and 5 for cancel. The views are kept so unbind can undo this. Unbind clears the
 * fragment's fields, removes the listeners and drops every reference, and a second call throws.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

import dialogs.ButtonClickListener;

public class RemoveAdsDialogFragment_ViewBinding implements Unbinder {
    public RemoveAdsDialogFragment target;

    public View buyYearlyView;
    public View buyMonthlyView;
    public View cancelView;

    public RemoveAdsDialogFragment_ViewBinding(final RemoveAdsDialogFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised when the id is absent from the layout,
        // and castView checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.buy_yearly_button, "field 'mBuyYearlyButton' and method 'onBuyYearlyClick'");
        target.mBuyYearlyButton = Utils.castView(view, R.id.buy_yearly_button, "field 'mBuyYearlyButton'", TextView.class);
        buyYearlyView = view;
        view.setOnClickListener(new ButtonClickListener(target, 3));
        view = Utils.findRequiredView(source, R.id.buy_monthly_button, "field 'mBuyMonthlyButton' and method 'onBuyMonthlyClick'");
        target.mBuyMonthlyButton = Utils.castView(view, R.id.buy_monthly_button, "field 'mBuyMonthlyButton'", TextView.class);
        buyMonthlyView = view;
        view.setOnClickListener(new ButtonClickListener(target, 4));
        // The cancel button gets only a listener, because the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new ButtonClickListener(target, 5));
    }

    @Override
    public final void unbind() {
        RemoveAdsDialogFragment target = this.target;
        // target is cleared next, so a repeated unbind fails here instead of hitting null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBuyYearlyButton = null;
        target.mBuyMonthlyButton = null;

        // Removing each listener drops its reference to the fragment.
        buyYearlyView.setOnClickListener(null);
        buyYearlyView = null;
        buyMonthlyView.setOnClickListener(null);
        buyMonthlyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
