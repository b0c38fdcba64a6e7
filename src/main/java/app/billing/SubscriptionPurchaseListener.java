/*
 * Turns a product-details response into a subscription change. It takes the first returned product
 * and that product's first offer, then builds flow parameters that replace the purchase identified
 * by oldSku using the given replacement mode. The flow is launched on the upgrade activity through
 * the processor's billing client, and productId is recorded as the processor's purchaseSource
 * beforehand. A failed query or a product without offers reports to the processor's callbacks,
 * when set, instead of launching. An empty offer token or oldSku throws IllegalArgumentException.
 */
package app.billing;


import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Launches the subscription billing flow once the product details have been loaded.
 */
public final class SubscriptionPurchaseListener implements ProductDetailsResponseListener {
    /**
     * Supplies the billing client and the callbacks, and holds the purchaseSource field this
     * listener sets.
     */
    public final BillingProcessor holder;
    public final UpgradeActivity activity;
    public final String productId;
    /**
     * Sent as the old purchase token of the subscription being replaced; it must be non-empty.
     */
    public final String oldSku;
    /**
     * Passed unchanged as the subscription replacement mode.
     */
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
        
        // An empty list with code 0 is reported as a failure carrying that code, 0.
        if (result.getResponseCode() == 0 && !details.isEmpty()) {
            ProductDetails product = details.get(0);
            product.getName();
            List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
            
            if (offers != null && !offers.isEmpty()) {
                ProductDetails.SubscriptionOfferDetails offerDeets = offers.get(0);
                String localoffer = offerDeets.getOfferToken();
                offerDeets.getBasePlanId();
                
                // purchaseSource is set before the checks below, so it stays set even if one of
                // them throws.
                processor.purchaseSource = productId;
                BillingFlowParams.ProductDetailsParams.Builder bpd = BillingFlowParams.ProductDetailsParams.newBuilder();
                bpd.setProductDetails(product);
                
                if (TextUtils.isEmpty(localoffer)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                bpd.setOfferToken(localoffer);
                BillingFlowParams.ProductDetailsParams paramsWrapper = bpd.build();
                
                BillingFlowParams.Builder bpb = BillingFlowParams.newBuilder();
                
                List<BillingFlowParams.ProductDetailsParams> listW = Collections.singletonList(paramsWrapper);
                bpb.setProductDetailsParamsList(listW);
                
                // TextUtils.isEmpty(null) is true, so isOld2 is always false and isOld1 reduces to
                // oldSku being non-empty. The first check therefore never fires, and a null or
                // empty oldSku throws the second.
                boolean isOld1 = !TextUtils.isEmpty(oldSku) || !TextUtils.isEmpty(null);
                boolean isOld2 = !TextUtils.isEmpty(null);
                if (isOld1 && isOld2) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                if (!isOld1 && !isOld2) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }
                
                BillingFlowParams.SubscriptionUpdateParams.Builder wrp = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
                wrp.setOldPurchaseToken(oldSku);
                wrp.setSubscriptionReplacementMode(prorationMode);
                bpb.setSubscriptionUpdateParams(wrp.build());
                
                BillingClient bcl = processor.billingClient;
                BillingFlowParams flo = bpb.build();
                BillingResult billRes = bcl.launchBillingFlow(activity, flo);
                billRes.getResponseCode();
                
            } else {
                Log.e("BillingProcessor", "No subscription offers available for: " + product.getProductId());
                if (purchaseCallback != null) {
                    // Reports the fixed code 4, since the response code here was 0.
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
