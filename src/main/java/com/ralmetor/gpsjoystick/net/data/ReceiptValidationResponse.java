package com.ralmetor.gpsjoystick.net.data;

/**
 * The receipt server's answer: whether the purchase is valid, its tier ("PRO" or "AD_FREE") and the
 * request's nonce.
 */
public final class ReceiptValidationResponse {
    public boolean valid;
    public String tier;
    public String nonce;
}
