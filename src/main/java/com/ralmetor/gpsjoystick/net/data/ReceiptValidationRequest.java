package com.ralmetor.gpsjoystick.net.data;

/**
 * A purchase to check: its token, the app's package, a fresh nonce the answer must repeat, and the
 * tier the purchase is for ("PRO", "AD_FREE" or null).
 */
public final class ReceiptValidationRequest {
    public final String purchaseToken;
    public final String packageName;
    public final String nonce;
    public final String productType;

    public ReceiptValidationRequest(String purchaseToken, String packageName, String nonce, String productType) {
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.nonce = nonce;
        this.productType = productType;
    }
}
