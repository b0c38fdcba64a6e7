package app.export;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzco;

import java.util.ArrayList;

/**
 * Library code that R8 had merged into KmlIo: Play Billing's BillingFlowParams.Builder.build(),
 * which reused KmlIo's two fields. The app builds its flow parameters through the public
 * BillingFlowParams builders. Kept here as it was, out of the build (exclude list).
 */
final class KmlIoLibraryParts {
    public Object context;
    public Object source;

    /**
     * The context field must hold a non-empty list of ProductInfo, and source must hold a
     * BillingFlowState whose actionBarView is the old purchase token.
     */
    public final com.android.billingclient.api.c_2 build() {
        String missingMessage = "Old SKU purchase information(token/id) or original external transaction id must be provided.";
        ArrayList products = (ArrayList)this.context;
        int hasProducts = products == null || products.isEmpty() ? 0 : 1;
        if(hasProducts == 0) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }

        Iterable$_EL.forEach((ArrayList)this.context, new ProductParamsCheck());
        com.android.billingclient.api.c_2 params = new com.android.billingclient.api.c_2();
        boolean firstDetailsSet = true;
        // Only the first product decides params.a.
        if(((ProductInfo)((ArrayList)this.context).get(0)).productDetails.zza().isEmpty()) {
            firstDetailsSet = false;
        }

        params.a = firstDetailsSet;
        BillingFlowState flowState = (BillingFlowState)this.source;
        boolean tokenEmpty = TextUtils.isEmpty(((String)flowState.actionBarView));
        // The external transaction id is fixed to null here, so only the token decides
        // hasOldPurchase.
        int hasOldPurchase = !tokenEmpty || !TextUtils.isEmpty(null) ? 1 : 0;
        boolean externalIdEmpty = TextUtils.isEmpty(null);
        if(hasOldPurchase != 0 && !externalIdEmpty) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }

        // With no token, building fails unless the flow state was marked finished.
        if(!flowState.finished && hasOldPurchase == 0 && externalIdEmpty) {
            throw new IllegalArgumentException(missingMessage);
        }

        PurchaseParams purchaseParams = new PurchaseParams();
        purchaseParams.token = (String)((BillingFlowState)this.source).actionBarView;
        purchaseParams.responseCode = ((BillingFlowState)this.source).mode;
        params.b = purchaseParams;
        ArrayList arrayList = new ArrayList();
        params.d = arrayList;
        ArrayList productList = (ArrayList)this.context;
        params.c = productList == null ? zzco.zzl() : zzco.zzk(productList);
        return params;
    }
}
