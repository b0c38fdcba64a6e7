package app.billing;

import app.ads2.AnalyticsLogger;
import app.base.ActivityContext;
import app.core.ActionDispatcher;
import app.export.AcknowledgeParamsBuilder;
import app.export.BillingClientBuilder;
import app.export.BillingResults;
import app.export.ProductDetailsParams;
import app.export.ProductDetailsParamsBuilder;
import app.export.QueryPurchasesRunnable;
import app.export.SubscriptionBillingClient;
import app.prefs.PreferenceStore;
import app.state.ConsumeResultCallback;
import app.state.UserTierResolver;
import app.timeouts.TimeoutAction;
import app.util.AppUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class BillingProcessor implements PurchasesUpdatedListener {

    private static final String    TAG        = "BillingProcessor";
    private static final long      BASE_DELAY = 1000L;

    public com.android.billingclient.api.a_2 billingClient;
    public final PurchaseCallback     callbacks;
    public final AnalyticsLogger      analyticsTracker;
    public String           purchaseSource;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long reconnectDelay = BASE_DELAY;
    public final HashMap<String, Purchase> purchasesBySku = new HashMap<>();

    // Process-level set of purchase tokens already logged to analytics.
    // Prevents duplicate upgrade_purchase_completed events for the same token.
    public static final Set<String> processedTokens =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    @SuppressWarnings("deprecation")
    public BillingProcessor(ActivityContext db, PurchaseCallback callbacks) {
        Context context = db.getApplicationContext();
        this.callbacks = callbacks;
        this.analyticsTracker = App.component.analyticsLogger();

        BillingClientBuilder setup = new BillingClientBuilder(context);
        setup.listener = this;
        setup.pendingPurchases = new AppUtils(1);

        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (setup.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (setup.pendingPurchases == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }

        com.android.billingclient.api.a_2 builtClient;
        if (setup.listener != null) {
            AppUtils pp = (AppUtils) setup.pendingPurchases;
            BillingProcessor listener = (BillingProcessor) setup.listener;
            if (setup.useSubscriptionClient()) {
                builtClient = new SubscriptionBillingClient(
                        pp, context, listener);
            } else {
                builtClient = new com.android.billingclient.api.a_2(pp, context, listener);
            }
        } else {
            AppUtils pp = (AppUtils) setup.pendingPurchases;
            if (setup.useSubscriptionClient()) {
                builtClient = new SubscriptionBillingClient(pp, context);
            } else {
                builtClient = new com.android.billingclient.api.a_2(pp, context);
            }
        }

        this.billingClient = builtClient;

        startConnection();
    }

    @SuppressWarnings("deprecation")
    public final void acknowledgePurchase(Purchase p) {
        Objects.toString(p.getProducts());

        String token = p.getPurchaseToken();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgeParamsBuilder params = new AcknowledgeParamsBuilder();
        params.purchaseToken = token;
        billingClient.e0(params, new ConsumeResultCallback(23));
    }

    public final String getTokenForSku(String sku) {
        Purchase p = purchasesBySku.get(sku);
        return p != null ? p.getPurchaseToken() : null;
    }

    public final void queryPurchases(PurchaseQueryCallback callback) {
        if (billingClient == null || !billingClient.g0()) {
            Log.w(TAG, "BillingClient not ready, cannot query purchases");
            if (callback != null) callback.onQueryFailed();
            return;
        }

        com.android.billingclient.api.a_2 client = billingClient;
        ActionHandler listener = new ActionHandler(0, this, callback);
        if (!client.g0()) {
            BillingResult notReady = BillingResults.SERVICE_DISCONNECTED;
            client.A0(2, 9, notReady);
            listener.onQueryPurchasesResponse(notReady, zzco.zzl());
            return;
        }
        if (TextUtils.isEmpty("subs")) {
            zze.zzl("BillingClient", "Please provide a valid product type.");
            BillingResult invalidType = BillingResults.INVALID_PRODUCT_TYPE;
            client.A0(50, 9, invalidType);
            listener.onQueryPurchasesResponse(invalidType, zzco.zzl());
            return;
        }
        // Runs the subscription purchase query with a 30 second timeout.
        if (com.android.billingclient.api.a_2.k0(new QueryPurchasesRunnable(client, listener), 30000L,
                new TimeoutAction(1, client, listener), client.y0(), client.o0()) == null) {
            BillingResult result = client.l0();
            client.A0(25, 9, result);
            listener.onQueryPurchasesResponse(result, zzco.zzl());
        }
    }

    public final void startConnection() {
        if (billingClient == null) return;
        billingClient.j0(new PreferenceStore(this, 3));
    }

    public final void launchPurchaseFlow(UpgradeActivity activity, String sku, String token) {
        if (billingClient == null || !billingClient.g0()) {
            Log.w(TAG, "BillingClient not ready, reconnecting...");
            startConnection();
            return;
        }

        ProductDetailsParamsBuilder productBuilder = new ProductDetailsParamsBuilder();
        productBuilder.productId = sku;
        productBuilder.productType = "subs";
        ProductDetailsParams productParams = productBuilder.build();
        ActionDispatcher queryParams = new ActionDispatcher(3, false);
        queryParams.setProducts(Collections.singletonList(productParams));
        PreferenceStore queryParams2 = queryParams.buildQueryRequest();

        billingClient.i0(queryParams2, new MultiDispatcher(this, activity, token, 0));
    }

    public final void launchPurchaseFlowForOffer(UpgradeActivity activity, String sku, String token,
                                                  String oldToken, int replacementMode) {
        if (billingClient == null || !billingClient.g0()) {
            Log.w(TAG, "BillingClient not ready, reconnecting...");
            startConnection();
            return;
        }

        ProductDetailsParamsBuilder productBuilder = new ProductDetailsParamsBuilder();
        productBuilder.productId = sku;
        productBuilder.productType = "subs";
        ProductDetailsParams productParams = productBuilder.build();
        ActionDispatcher queryParams = new ActionDispatcher(3, false);
        queryParams.setProducts(Collections.singletonList(productParams));
        PreferenceStore queryParams2 = queryParams.buildQueryRequest();

        billingClient.i0(queryParams2,
                new SubscriptionPurchaseListener(this, activity, token, oldToken, replacementMode));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        PurchaseCallback cb = callbacks;

        if (code == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                Objects.toString(purchase.getProducts());
                purchase.getPurchaseState();

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }

                    for (String sku : purchase.getProducts()) {
                        purchasesBySku.put(sku, purchase);
                    }

                    if (cb != null) {
                        for (String sku : purchase.getProducts()) {
                            cb.onPurchaseUpdated(sku, purchase.getPurchaseToken());
                        }
                    }

                    // Fire analytics upgrade_purchase_completed
                    if (!purchase.getProducts().isEmpty()) {
                        String sku = purchase.getProducts().get(0);
                        String token = purchase.getPurchaseToken();
                        String source = purchaseSource;
                        // Process-level dedup: skip if we already logged this exact token
                        if (token == null || processedTokens.add(token)) {
                            ActionDispatcher events = analyticsTracker.dispatcher;
                            Bundle bundle = new Bundle();
                            if (source == null) {
                                source = "unknown";
                            }
                            bundle.putString("source", source);
                            bundle.putString("sku", sku);
                            events.logEvent(bundle, "upgrade_purchase_completed");
                            try {
                                int tier = UserTierResolver.resolve(
                                        com.bumptech.glide.c_2.F());
                                String tierStr;
                                switch (tier) {
                                    case 2: tierStr = "pro"; break;
                                    case 1: tierStr = "ad_free"; break;
                                    default: tierStr = "free"; break;
                                }
                                ((FirebaseAnalytics) events.delegate).a.zzb("user_tier", tierStr);
                            } catch (Exception e) {
                                Log.w("AnalyticsTracker", "Failed to update user_tier property", e);
                            }
                        }
                    }
                }
            }
        } else if (code == 7) {
            queryPurchases(null);
            if (cb != null) cb.onSuccess();
        } else if (code != 1) {
            Log.e(TAG, "Purchase failed: " + result.getDebugMessage());
            if (cb != null) cb.onError(code);
        }
    }

}
