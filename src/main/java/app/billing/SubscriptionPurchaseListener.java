package app.billing;

import app.export.BillingFlowState;
import billingflow.FlowParamsBuilder;
import app.export.ProductInfo;
import app.export.PurchaseParams;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.internal.play_billing.zzbe;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Launches the subscription billing flow once the product details have been loaded.
 */
public final class SubscriptionPurchaseListener implements ProductDetailsResponseListener {
    public final BillingProcessor holder;
    public final UpgradeActivity activity;
    public final String productId;
    public final String oldSku;
    public final int prorationMode;

    public SubscriptionPurchaseListener(BillingProcessor holder, UpgradeActivity activity, String productId, String oldSku, int prorationMode) {
        this.holder = holder;
        this.activity = activity;
        this.productId = productId;
        this.oldSku = oldSku;
        this.prorationMode = prorationMode;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        BillingProcessor processor = holder;
        PurchaseCallback purchaseCallback = processor.callbacks;
        
        // Only the first product is used, and only if the query returned code 0. Otherwise the
        // callback, if set, gets the billing response code.
        if (result.getResponseCode() == 0 && !details.isEmpty()) {
            ProductDetails product = details.get(0);
            product.getName();
            List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
            
            if (offers != null && !offers.isEmpty()) {
                // The first offer's token is used for the flow.
                ProductDetails.SubscriptionOfferDetails offerDeets = offers.get(0);
                String localoffer = offerDeets.getOfferToken();
                offerDeets.getBasePlanId();
                
                // The purchase source is recorded before the flow is launched.
                processor.purchaseSource = productId;
                com.android.billingclient.api.b_2 bpd = new com.android.billingclient.api.b_2();
                bpd.a = product;
                
                if (product.getOneTimePurchaseOfferDetails() != null) {
                    product.getOneTimePurchaseOfferDetails().getClass();
                    ProductDetails.OneTimePurchaseOfferDetails otp = product.getOneTimePurchaseOfferDetails();
                    if (otp.zzb() != null) {
                        bpd.b = otp.zzb();
                    }
                }
                
                // An empty or null offer token throws IllegalArgumentException before any flow
                // starts.
                if (TextUtils.isEmpty(localoffer)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                // The offer token overwrites any value copied from the one-time offer details.
                bpd.b = localoffer;
                zzbe.zzc(bpd.a, "ProductDetails is required for constructing ProductDetailsParams.");
                ProductDetails pd2 = bpd.a;
                if (pd2.getSubscriptionOfferDetails() != null) {
                    zzbe.zzc(bpd.b, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                ProductInfo paramsWrapper = new ProductInfo(bpd);
                
                FlowParamsBuilder bpb = new FlowParamsBuilder();
                BillingFlowState bflw = new BillingFlowState();
                bflw.mode = 0;
                bflw.finished = true;
                bpb.updateParams = bflw;
                
                List<ProductInfo> listW = Collections.singletonList(paramsWrapper);
                bpb.productList = new ArrayList<>(listW);
                
                // The second flag is always false here, so the first check never throws. An empty
                // or null oldSku makes the second check throw.
                boolean isOld1 = !TextUtils.isEmpty(oldSku) || !TextUtils.isEmpty(null);
                boolean isOld2 = !TextUtils.isEmpty(null);
                if (isOld1 && isOld2) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                if (!isOld1 && !isOld2) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }
                
                PurchaseParams wrp = new PurchaseParams();
                wrp.oldSku = oldSku;
                wrp.prorationMode = prorationMode;
                
                BillingFlowState statePkg = new BillingFlowState();
                statePkg.oldSku = wrp.oldSku;
                statePkg.mode = wrp.prorationMode;
                // These update parameters replace the ones set earlier on the builder.
                bpb.updateParams = statePkg;
                
                com.android.billingclient.api.a_2 bcl = processor.billingClient;
                com.android.billingclient.api.c_2 flo = bpb.build();
                // The flow is launched from the given activity. Its immediate result is not passed
                // to the callback.
                BillingResult billRes = bcl.h0(activity, flo);
                billRes.getResponseCode();
                
            } else {
                Log.e("BillingProcessor", "No subscription offers available for: " + product.getProductId());
                if (purchaseCallback != null) {
                    // Code 4 is reported when the product has no subscription offers.
                    purchaseCallback.onError(4);
                }
            }
        } else {
            Log.e("BillingProcessor", "Failed to get product details: " + result.getDebugMessage());
            if (purchaseCallback != null) {
                purchaseCallback.onError(result.getResponseCode());
            }
        }
    }
}
