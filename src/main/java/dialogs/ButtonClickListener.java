package dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.RateUsDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.RemoveAdsDialogFragment;

/**
 * Buttons of the rate us dialog (0 rate, 1 no thanks, 2 not now) and of the remove ads dialog
 * (3 buy yearly, 4 buy monthly, 5 cancel).
 */
public final class ButtonClickListener extends DebouncingOnClickListener {
    private final Object target;
    private final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void doClick(View v) {
        switch (kind) {
            case 0: ((RateUsDialogFragment) target).onRateClick(); break;
            case 1: ((RateUsDialogFragment) target).onNoThanksClick(); break;
            case 2: ((RateUsDialogFragment) target).onNotNowClick(); break;
            case 3: ((RemoveAdsDialogFragment) target).onBuyYearlyClick(); break;
            case 4: ((RemoveAdsDialogFragment) target).onBuyMonthlyClick(); break;
            default: ((RemoveAdsDialogFragment) target).onCancelClick(); break;
        }
    }
}
