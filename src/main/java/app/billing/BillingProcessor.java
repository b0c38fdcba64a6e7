/*
 * Wraps a Play Billing client for subscription purchases: it connects on construction, looks up
 * product details before launching a purchase, and receives purchase results through
 * onPurchasesUpdated. Each purchased item is acknowledged if needed, recorded in purchasesBySku by
 * product id, reported to the PurchaseCallback once per product, and logged to analytics once per
 * purchase token. The launch and query methods need a ready client; if it is not ready they start
 * a reconnect or report failure instead of queuing the request, so callers must try again.
 */
package app.billing;

import app.ads2.AnalyticsLogger;
import android.app.Activity;
import app.core.ActionDispatcher;
import app.prefs.PreferenceStore;
import app.state.ConsumeResultCallback;
import app.state.UserTierResolver;
import enums.EnumOrdinals;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class BillingProcessor implements PurchasesUpdatedListener {

    private static final String    TAG        = "BillingProcessor";
    private static final long      BASE_DELAY = 1000L;

    public BillingClient billingClient;
    public final PurchaseCallback     callbacks;
    public final AnalyticsLogger      analyticsTracker;
    /**
     * Read when a purchase completes and sent as the analytics "source"; null is logged as
     * "unknown".
     */
    public String           purchaseSource;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long reconnectDelay = BASE_DELAY;
    /**
     * Filled from onPurchasesUpdated with PURCHASED purchases, one entry per product id, so a
     * purchase covering two products appears under both keys.
     */
    public final HashMap<String, Purchase> purchasesBySku = new HashMap<>();

    // Process-level set of purchase tokens already logged to analytics.
    // Prevents duplicate upgrade_purchase_completed events for the same token.
    public static final Set<String> processedTokens =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    @SuppressWarnings("deprecation")
    public BillingProcessor(Context db, PurchaseCallback callbacks) {
        // Builds the client from the application context, so the client does not keep the passed
        // context (for example an Activity) alive.
        Context context = db.getApplicationContext();
        this.callbacks = callbacks;
        this.analyticsTracker = App.settings.getAnalyticsLogger();

        this.billingClient = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();

        // Connecting starts right away, but the client is not ready until the connection callback
        // runs; calls made before then take the not-ready branches below.
        startConnection();
    }

    @SuppressWarnings("deprecation")
    public final void acknowledgePurchase(Purchase p) {
        Objects.toString(p.getProducts());

        // A purchase without a token cannot be acknowledged, so this throws rather than sending an
        // empty request; onPurchasesUpdated calls this for each unacknowledged purchase, so the
        // throw would end that loop.
        String token = p.getPurchaseToken();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
        billingClient.acknowledgePurchase(params, new ConsumeResultCallback(23));
    }

    /**
     * Returns null for a product id with no recorded purchase, including every id before the first
     * purchase update arrives.
     */
    public final String getTokenForSku(String sku) {
        Purchase p = purchasesBySku.get(sku);
        return p != null ? p.getPurchaseToken() : null;
    }

    public final void queryPurchases(PurchaseQueryCallback callback) {
        // With the client absent or not ready, a non-null callback gets onQueryFailed and nothing
        // is queried; this branch does not start a reconnect.
        if (billingClient == null || !billingClient.isReady()) {
            Log.w(TAG, "BillingClient not ready, cannot query purchases");
            if (callback != null) callback.onQueryFailed();
            return;
        }

        ActionHandler listener = new ActionHandler(0, this, callback);
        // Only the subscription product type ("subs") is queried, so one-time products are never
        // returned here.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), listener);
    }

    public final void startConnection() {
        if (billingClient == null) return;
        billingClient.startConnection(new BillingCallbacks(this, 3));
    }

    public final void launchPurchaseFlow(Activity activity, String sku, String token) {
        // When not ready, this only triggers a reconnect; the purchase is not launched afterwards,
        // so the user has to start it again.
        if (billingClient == null || !billingClient.isReady()) {
            Log.w(TAG, "BillingClient not ready, reconnecting...");
            startConnection();
            return;
        }

        QueryProductDetailsParams.Product productParams = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku).setProductType("subs").build();
        QueryProductDetailsParams queryParams2 = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(productParams)).build();

        // Product details for the single subscription id are looked up first, and MultiDispatcher
        // receives the activity and token to continue the flow with the result.
        billingClient.queryProductDetailsAsync(queryParams2, new MultiDispatcher(this, activity, token, 0));
    }

    public final void launchPurchaseFlow(Activity activity, String sku) {
        // Same flow with a null token.
        launchPurchaseFlow(activity, sku, null);
    }

    /**
     * Like launchPurchaseFlow, but the details result goes to a listener that also gets the old
     * token and replacement mode, so a new subscription can replace a current one.
     */
    public final void launchPurchaseFlowForOffer(UpgradeActivity activity, String sku, String token,
                                                  String oldToken, int replacementMode) {
        if (billingClient == null || !billingClient.isReady()) {
            Log.w(TAG, "BillingClient not ready, reconnecting...");
            startConnection();
            return;
        }

        QueryProductDetailsParams.Product productParams = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku).setProductType("subs").build();
        QueryProductDetailsParams queryParams2 = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(productParams)).build();

        billingClient.queryProductDetailsAsync(queryParams2,
                new SubscriptionPurchaseListener(this, activity, token, oldToken, replacementMode));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        PurchaseCallback cb = callbacks;

        // Response code 0 is OK in Play Billing; an OK result with a null list does not match here
        // and ends in the error branch, reporting onError(0).
        if (code == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                Objects.toString(purchase.getProducts());
                purchase.getPurchaseState();

                // Purchases in any other state, such as pending, are skipped entirely: they are
                // not acknowledged, recorded or reported.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }

                    for (String sku : purchase.getProducts()) {
                        purchasesBySku.put(sku, purchase);
                    }

                    if (cb != null) {
                        // The callback gets one call per product id in the purchase, each with the
                        // same token.
                        for (String sku : purchase.getProducts()) {
                            cb.onPurchaseUpdated(sku, purchase.getPurchaseToken());
                        }
                    }

                    // Fire analytics upgrade_purchase_completed
                    if (!purchase.getProducts().isEmpty()) {
                        // Analytics uses only the first product id, so a purchase with several
                        // products is logged once.
                        String sku = purchase.getProducts().get(0);
                        String token = purchase.getPurchaseToken();
                        String source = purchaseSource;
                        // Process-level dedup: skip if we already logged this exact token
                        if (token == null || processedTokens.add(token)) {
                            ActionDispatcher events = analyticsTracker.analytics;
                            Bundle bundle = new Bundle();
                            if (source == null) {
                                source = "unknown";
                            }
                            bundle.putString("source", source);
                            bundle.putString("sku", sku);
                            events.logEvent(bundle, "upgrade_purchase_completed");
                            try {
                                // Maps the current tier to the "user_tier" property: ordinal 2
                                // gives "pro", 1 gives "ad_free", and any other value, for example
                                // 0, gives "free".
                                int tier = EnumOrdinals.of(
                                        UserTierResolver.getTier());
                                String tierStr;
                                switch (tier) {
                                    case 2: tierStr = "pro"; break;
                                    case 1: tierStr = "ad_free"; break;
                                    default: tierStr = "free"; break;
                                }
                                ((FirebaseAnalytics) events.getTarget()).setUserProperty("user_tier", tierStr);
                            } catch (Exception e) {
                                // A failure here, including a target that is not
                                // FirebaseAnalytics, is only logged, so the remaining purchases
                                // are still processed.
                                Log.w("AnalyticsTracker", "Failed to update user_tier property", e);
                            }
                        }
                    }
                }
            }
        } else if (code == 7) {
            // Code 7 means the item is already owned; purchases are queried again with no
            // callback, and the caller is told it succeeded.
            queryPurchases(null);
            if (cb != null) cb.onSuccess();
        } else if (code != 1) {
            // Code 1 (user canceled) is left out on purpose and reports nothing; every other code
            // is logged and passed to onError.
            Log.e(TAG, "Purchase failed: " + result.getDebugMessage());
            if (cb != null) cb.onError(code);
        }
    }

}
