package q8;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.main.MainActivityAction;

import app.ads2.PurchaseValidator;
import app.billing.BillingProcessor;
import app.billing.PurchaseCallback;

/**
 * Buys a subscription from the main screen (RemoveAdsDialogFragment). A completed purchase runs the
 * start-up purchase check again, which has it validated and updates the ads.
 */
public final class BillingComponent implements PurchaseCallback {
    public final MainActivity activity;
    public final BillingProcessor billingHelper;

    public BillingComponent(MainActivity activity) {
        this.activity = activity;
        this.billingHelper = new BillingProcessor(activity, this);
    }

    @Override
    public void onSuccess() {
        checkPurchases();
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onPurchaseUpdated(String sku, String purchaseToken) {
        checkPurchases();
    }

    @Override
    public void onFinished() {
    }

    public void checkPurchases() {
        if (activity.appCheckTask == null && !activity.isFinishing()) {
            activity.appCheckTask = new PurchaseValidator(activity, activity.prefs, new MainActivityAction(activity, 0));
        }
    }
}
