/*
 * Decides at startup whether the user holds a paid subscription, writes the result into
 * preferences and tells an optional listener. The constructor wires a BillingProcessor back to
 * this object; when billing setup finishes, purchases are queried, and handlePurchaseTokens either
 * trusts a recent validation inside the grace window or sends the first token to the receipt
 * server. The finished and validating flags make one outcome win: once finished is set, later
 * tokens and errors are ignored, and while validating is set no second request starts. Any billing
 * error or missing token falls back to the free tier.
 */
package app.ads2;

import app.billing.ActionHandler;
import app.billing.AdActionConsumer;
import app.billing.BillingProcessor;
import app.billing.PurchaseCallback;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.net.data.ReceiptValidationRequest;
import com.ralmetor.gpsjoystick.net.service.ReceiptValidationService;
import app.di.ServiceLocator;
import app.prefs.PreferenceStore;
import app.core.ActionDispatcher;
import app.data.SettingKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import androidx.appcompat.app.AppCompatActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the billing callbacks for receipt validation. The three-argument constructor fills the
 * fields for validation. The layout-run helpers that reused the same fields (the layout roles
 * below) are library code, kept in PurchaseValidatorLibraryParts out of the build.
 */
public final class PurchaseValidator implements PurchaseCallback {
    // The fields serve two roles: receipt validation and the constraint dependency graph.
    public boolean finished;
    /**
     * Set just before the server request is subscribed so that re-entrant calls are ignored;
     * cleared here only when subscribing throws.
     */
    public boolean validating;
    /**
     * In validation this is a CompositeSubscription that collects the request subscription; in layout it is the
     * g3.b_2 that measure() reuses. Casting it for the wrong role throws ClassCastException.
     */
    public Object disposablesOrMeasure;
    /**
     * In validation this holds the AppSettings read by handlePurchaseTokens and
     * applySubscriptionTier.
     */
    public Object settingsOrContainer;
    /**
     * In validation this holds the shared ReceiptValidationService.
     */
    public Object serviceOrContainer;
    /**
     * In validation this holds the app's package name, sent with every receipt request.
     */
    public Serializable packageNameOrRuns;
    /**
     * A nullable StateListener in validation; the i3.f_2 callback that measure() invokes.
     */
    public Object listenerOrMeasurer;
    /**
     * In validation this holds the BillingProcessor queried in onFinished.
     */
    public Object billingOrGroups;

    public PurchaseValidator(AppCompatActivity activity, AppSettings appSettings, StateListener listener) {
        disposablesOrMeasure = new CompositeSubscription();
        settingsOrContainer = appSettings;
        ServiceLocator serviceLocator = App.settings;
        // The service is built once and cached on App.settings, so every later constructor reuses
        // the same instance.
        if (serviceLocator.receiptValidationService == null) {
            serviceLocator.receiptValidationService = serviceLocator.getRetrofitFactory().build("https://api.receipts.example/v1/", true).create(ReceiptValidationService.class);
        }
        serviceOrContainer = serviceLocator.receiptValidationService;
        packageNameOrRuns = activity.getPackageName();
        listenerOrMeasurer = listener;
        // Passes this as the PurchaseCallback, so billing setup and errors come back to onFinished
        // and onError.
        billingOrGroups = new BillingProcessor(activity, this);
    }

    /**
     * Does nothing once finished or while a request is in flight. For example, with the default
     * 24-hour grace (86,400,000 ms) and 1 hour (3,600,000 ms) since the last validation, the tier
     * comes from UserTierResolver and no request is made.
     */
    public static void handlePurchaseTokens(PurchaseValidator validator, ArrayList list) {
        if (!validator.finished && !validator.validating) {
            if (list != null && !list.isEmpty()) {
                AppSettings appSettings = (AppSettings) validator.settingsOrContainer;
                long elapsed = appSettings.getTimeSinceLastReceiptValidation();
                // Inside the grace period the server check is skipped.
                if (elapsed >= 0L) {
                    PreferenceStore prefs = appSettings.prefs;
                    Integer defaultHours = 24;
                    // The multiplication by a long literal promotes to long, so large hour
                    // settings do not overflow int.
                    if (elapsed <= ((Integer) prefs.get(SettingKey.RECEIPT_VALIDATION_GRACE_HOURS, defaultHours)).intValue() * 3600000L) {
                        validator.finished = true;
                        validator.applySubscriptionTier(app.state.UserTierResolver.getTier());
                        return;
                    }
                }
                // Only the first token is validated; any others are ignored.
                String purchaseToken = (String) list.get(0);
                String requestId = UUID.randomUUID().toString();
                ReceiptValidationRequest request = new ReceiptValidationRequest(purchaseToken, (String) validator.packageNameOrRuns, requestId, null);
                validator.validating = true;
                try {
                    // The request runs on the IO scheduler and its result is delivered on the main
                    // thread; it is kept in the CompositeSubscription so it can be unsubscribed
                    // with the rest.
                    Subscription subscription = ((ReceiptValidationService) validator.serviceOrContainer).validate(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ActionHandler(3, validator, requestId), new AdActionConsumer(validator, 11));
                    ((CompositeSubscription) validator.disposablesOrMeasure).add(subscription);
                    return;
                } catch (Throwable error) {
                    validator.validating = false;
                    if (validator.finished) {
                        return;
                    }
                    validator.finished = true;
                    validator.applyFallbackTier();
                    return;
                }
            }
            // Reached when the token list is null or empty: there is no purchase, so the free tier
            // applies.
            validator.finished = true;
            validator.applyFallbackTier();
        }
    }

    @Override // app.billing.PurchaseCallback
    public void onSuccess() {
    }

    @Override // app.billing.PurchaseCallback
    public void onError(int code) {
        // Only the first outcome counts; an error after a result has been applied changes nothing.
        if (this.finished) {
            return;
        }
        this.finished = true;
        applyFallbackTier();
    }

    @Override // app.billing.PurchaseCallback
    public void onPurchaseUpdated(String sku, String token) {
    }

    @Override // app.billing.PurchaseCallback
    public void onFinished() {
        ((BillingProcessor) billingOrGroups).queryPurchases(new ActionDispatcher(this, 10));
    }

    /**
     * Tier 1 means no paid subscription. Tier 2, for example, stores remove-ads as true, stores
     * the pro flag from UserTierResolver and calls the listener with true.
     */
    public void applySubscriptionTier(int tier) {
        AppSettings appSettings = (AppSettings) settingsOrContainer;
        Boolean removeAds = tier != 1;
        appSettings.prefs.put(SettingKey.REMOVE_ADS_SUBSCRIPTION_ACTIVE, removeAds);
        Boolean pro = app.state.UserTierResolver.isPro(tier);
        appSettings.prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, pro);
        StateListener listener = (StateListener) listenerOrMeasurer;
        if (listener != null) {
            listener.onStateChanged(tier != 1);
        }
    }

    public void applyFallbackTier() {
        applySubscriptionTier(1);
    }

    /**
     * Leaves every field null or false; the validation methods need the fields that the
     * three-argument constructor fills.
     */
    public PurchaseValidator() {}
}
