/*
 * Shows a remove-ads offer with a yearly and a monthly purchase button, and disables and relabels
 * each one the launch arguments mark as already bought. A buy button does not start billing
 * directly. It opens a confirmation dialog as a child fragment, tagged and carrying the chosen
 * purchase type in its extras. When that dialog reports back through onDialogConfirm, the type is
 * read again, the matching subscription flow is launched through the host's billing component, and
 * this dialog closes.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.DialogListener;
import app.ui.dialogs.DialogDismissListener;
import app.ui.dialogs.DialogFactory;
import q8.BillingComponent;
import base.BaseDialogFragment;
import z8.AdsHost;

public class RemoveAdsDialogFragment extends BaseDialogFragment implements DialogListener, DialogDismissListener {
    /**
     * Keys under which launch arguments are read in onCreate and confirmation extras are written
     * and read.
     */
    public static final String yearlyPurchasedArg = RateUsDialogFragment.class.getName() + ".isYearlyPurchased";
    public static final String monthlyPurchasedArg = RateUsDialogFragment.class.getName() + ".isMonthlyPurchased";
    public static final String privacyModeDisclaimerTag = RateUsDialogFragment.class.getName() + ".privacyModeDisclaimerDialog";
    public static final String purchaseTypeArg = RateUsDialogFragment.class.getName() + ".purchaseType";

    /**
     * Filled lazily by getAdsHost and kept for later calls.
     */
    public AdsHost host;

    @BindView(R.id.buy_yearly_button)
    TextView mBuyYearlyButton;
    @BindView(R.id.buy_monthly_button)
    TextView mBuyMonthlyButton;

    /**
     * Both flags stay false when there are no arguments or a key is absent, which leaves the
     * matching button enabled.
     */
    public boolean yearlyPurchased;
    public boolean monthlyPurchased;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_remove_ads;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            yearlyPurchased = b.getBoolean(RemoveAdsDialogFragment.yearlyPurchasedArg);
            monthlyPurchased = b.getBoolean(RemoveAdsDialogFragment.monthlyPurchasedArg);
        }

        // STYLE_NO_FRAME drops the dialog's own frame so the inflated layout supplies the whole
        // look.
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog can be null, so the window is resized only when a dialog exists: full width,
        // height wrapping the content.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void setupViews(Bundle savedInstanceState) {
        // These flags are set in onCreate, which runs before views are set up.
        if (yearlyPurchased) {
            mBuyYearlyButton.setEnabled(false);
            mBuyYearlyButton.setText(R.string.purchased);
        }
        if (monthlyPurchased) {
            mBuyMonthlyButton.setEnabled(false);
            mBuyMonthlyButton.setText(R.string.purchased);
        }
    }

    public final AdsHost getAdsHost() {
        // The parent fragment is checked before the activity; if neither implements AdsHost this
        // returns null and tries again on the next call.
        if (host == null) {
            if (getParentFragment() instanceof AdsHost) {
                host = (AdsHost) getParentFragment();
            } else if (getActivity() instanceof AdsHost) {
                host = (AdsHost) getActivity();
            }
        }
        return host;
    }

    // purchaseType: 0 = yearly, 1 = monthly
    public final void startPurchase(int purchaseType) {
        // The type travels in the confirmation's extras so onDialogConfirm knows which plan was
        // chosen.
        Bundle args = new Bundle();
        args.putInt(purchaseTypeArg, purchaseType);

        DialogLauncher builder = DialogFactory.builder();
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.privacy_mode_purchase_warning);
        builder.setPositiveButton(R.string.buy);
        builder.setNegativeButton(android.R.string.cancel);
        builder.args.putBundle(DialogFactory.ARG_EXTRAS, args);
        // The tag lets onDialogConfirm ignore results from any other dialog.
        builder.tag = privacyModeDisclaimerTag;
        builder.show(getChildFragmentManager());
    }

    @OnClick(R.id.buy_yearly_button)
    public void onBuyYearlyClick() {
        startPurchase(0);
    }

    @OnClick(R.id.buy_monthly_button)
    public void onBuyMonthlyClick() {
        startPurchase(1);
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        // If dismiss throws, dismissAllowingStateLoss is tried next, and a second failure is
        // swallowed.
        try {
            dismiss();
        } catch (Exception ignored) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored1) {
            }
        }
    }

    @Override
    public final void onDialogConfirm(DialogFactory result) {
        if (privacyModeDisclaimerTag.equals(result.getTag())) {
            // With no host the offer stays open and no purchase starts.
            if (getAdsHost() == null) return;

            // A missing type gives -1, so neither branch runs but the dialog still closes.
            int purchaseType = result.extras.getInt(purchaseTypeArg, -1);
            if (purchaseType == 0) {
                BillingComponent billing = ((MainActivity) getAdsHost()).billingComponent;
                billing.billingHelper.launchPurchaseFlow(billing.activity, "remove_ads_yearly_subscription");
            } else if (purchaseType == 1) {
                BillingComponent billing = ((MainActivity) getAdsHost()).billingComponent;
                billing.billingHelper.launchPurchaseFlow(billing.activity, "remove_ads_monthly_subscription");
            }

            try {
                dismiss();
            } catch (Exception ignored) {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception ignored1) {
                }
            }
        }
    }

    @Override
    public final void onDialogDismiss(DialogFactory result) {

    }
}
