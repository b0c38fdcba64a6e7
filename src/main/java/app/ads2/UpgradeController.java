/*
 * Runs billing for the upgrade screen: it starts purchases and restores, sends each purchase
 * receipt to the validation server, and stores the resulting tier in the pro and remove-ads
 * preferences. A paid tier closes the screen with RESULT_OK, but only while the activity's
 * finishOnPurchase flag is set, and the flag is cleared first so this happens once. billingReady
 * and pendingAction let an action wait until billing setup ends, when onFinished runs it once and
 * then queries existing purchases. productId, purchaseToken and pending record the purchase in
 * progress for the callbacks.
 */
package app.ads2;

import app.billing.ActionHandler;
import app.billing.AdActionConsumer;
import app.billing.BillingProcessor;
import app.billing.PurchaseCallback;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.net.data.ReceiptValidationRequest;
import com.ralmetor.gpsjoystick.net.service.ReceiptValidationService;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;
import app.di.ServiceLocator;
import app.library.version.MigrationHelper;
import app.billing.BillingCallbacks;
import app.data.SettingKey;
import app.tasks.TaskRunnable;

import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class UpgradeController implements PurchaseCallback {
    /**
     * Fragment tag built from the class name plus ".errorDialog".
     */
    public static final String ERROR_DIALOG_TAG = UpgradeController.class.getName().concat(".errorDialog");
    /**
     * Collects the validation request subscriptions.
     */
    public final CompositeSubscription disposables;
    public boolean billingReady;
    public final UpgradeActivity activity;
    public final AnalyticsLogger adManager;
    public final AppSettings appState;
    public final BillingProcessor billingClient;
    public boolean pending;
    /**
     * Run once by onFinished and then cleared.
     */
    public TaskRunnable pendingAction;
    public String productId;
    /**
     * activity supplies the package name for receipts; upgradeActivity is the screen that gets
     * finished.
     */
    public final UpgradeActivity upgradeActivity;
    public final ReceiptValidationService service;
    public String purchaseToken;

    public UpgradeController(UpgradeActivity upgradeActivity, UpgradeActivity upgradeActivity2) {
        CompositeSubscription compositeDisposable = new CompositeSubscription();
        this.disposables = compositeDisposable;
        this.activity = upgradeActivity;
        this.upgradeActivity = upgradeActivity2;
        this.appState = App.settings.getAppSettings();
        this.adManager = App.settings.getAnalyticsLogger();
        ServiceLocator serviceLocator = App.settings;
        // Builds the receipt service lazily and caches it on App.settings, so every caller shares
        // one instance.
        if (serviceLocator.receiptValidationService == null) {
            serviceLocator.receiptValidationService = serviceLocator.getRetrofitFactory().build("https://api.receipts.example/v1/", true).create(ReceiptValidationService.class);
        }
        this.service = serviceLocator.receiptValidationService;
        // The billing client reports back to this object through PurchaseCallback.
        this.billingClient = new BillingProcessor(upgradeActivity, this);
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onSuccess() {
        // On success the tier is re-read locally and purchases are queried again.
        refreshTier();
    }

    @Override
    public final void onPurchaseUpdated(String sku, String str) {
        String str2;
        if ("pro_monthly_subscription".equals(sku)) {
            str2 = "PRO";
        } else if ("remove_ads_monthly_subscription".equals(sku) || "remove_ads_yearly_subscription".equals(sku)) {
            str2 = "AD_FREE";
        } else {
            str2 = null;
        }
        validateReceipt(str, str2);
    }

    @Override
    public final void onFinished() {
        // Marks billing usable before the deferred action runs, so that action sees billing as
        // ready.
        this.billingReady = true;
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
        this.billingClient.queryPurchases(new BillingCallbacks(this, 10));
    }

    /**
     * Maps "AD_FREE" to 2, "PRO" to 3, and null or any other string to 1. For "AD_FREE",
     * remove-ads is stored as true and the screen finishes if finishOnPurchase is set.
     */
    public final void applyTier(String str) {
        int i;
        if (str != null) {
            if (str.equals("AD_FREE")) {
                i = 2;
            } else if (str.equals("PRO")) {
                i = 3;
            } else {
                i = 1;
            }
        } else {
            i = 1;
        }
        this.appState.prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, app.state.UserTierResolver.isPro(i));
        this.appState.prefs.put(SettingKey.REMOVE_ADS_SUBSCRIPTION_ACTIVE, i != 1);
        if (app.state.UserTierResolver.isPro(i)) {
            UpgradeActivity upgradeActivity = this.upgradeActivity;
            if (!upgradeActivity.finishOnPurchase) {
                return;
            }
            // The flag is cleared before finish() so that a second validation result does not set
            // the result again.
            upgradeActivity.finishOnPurchase = false;
            // -1 is Activity.RESULT_OK.
            upgradeActivity.setResult(-1);
            upgradeActivity.finish();
        } else if (i != 1) {
            UpgradeActivity upgradeActivity2 = this.upgradeActivity;
            if (upgradeActivity2.finishOnPurchase) {
                upgradeActivity2.finishOnPurchase = false;
                upgradeActivity2.setResult(-1);
                upgradeActivity2.finish();
            }
        }
    }

    /**
     * Uses the tier that UserTierResolver already knows, so the screen can close without a server
     * round trip, then queries purchases again.
     */
    public final void refreshTier() {
        int tier = app.state.UserTierResolver.getTier();
        this.appState.prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, app.state.UserTierResolver.isPro(tier));
        this.appState.prefs.put(SettingKey.REMOVE_ADS_SUBSCRIPTION_ACTIVE, tier != 1);
        if (tier != 1) {
            UpgradeActivity upgradeActivity = this.upgradeActivity;
            if (upgradeActivity.finishOnPurchase) {
                upgradeActivity.finishOnPurchase = false;
                upgradeActivity.setResult(-1);
                upgradeActivity.finish();
            }
        }
        this.billingClient.queryPurchases(new MigrationHelper(this, 9));
    }

    public final void restorePurchase(String str) {
        // A restore always targets the pro monthly SKU.
        this.productId = "pro_monthly_subscription";
        this.purchaseToken = str;
        this.billingClient.queryPurchases(new SubscriptionCallback(this, str, 0));
    }

    /**
     * Records the product whose purchase the screen is about to start.
     */
    public final void markPending(UpgradeActivity activity, String sku) {
        this.pending = true;
        this.productId = sku;
    }

    /**
     * Starts buying sku. SubscriptionCallback hands a remove-ads subscription the user already has
     * over to the new one. A paid tier validated afterwards closes the screen.
     */
    public final void purchase(UpgradeActivity activity, String sku) {
        // Set before the purchase starts so that a paid tier validated later closes the screen.
        activity.finishOnPurchase = true;
        this.adManager.logUpgradePurchaseStarted(activity.source, sku);
        // Picks 0 for pro monthly, 1 for remove-ads monthly and 2 for anything else;
        // "remove_ads_yearly_subscription" gives 2.
        int kind = "pro_monthly_subscription".equals(sku) ? 0 : "remove_ads_monthly_subscription".equals(sku) ? 1 : 2;
        this.billingClient.queryPurchases(new SubscriptionCallback(this, activity.source, kind));
    }

    public final void validateReceipt(String str, String str2) {
        // A fresh request id goes both into the request and to the success handler.
        String uuid = UUID.randomUUID().toString();
        ReceiptValidationRequest request = new ReceiptValidationRequest(str, this.activity.getPackageName(), uuid, str2);
        Subscription subscription = this.service.validate(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionHandler(2, this, uuid), new AdActionConsumer(this, 10));
        // Kept in disposables so the request can be unsubscribed with the others.
        this.disposables.add(subscription);
    }
}
