/*
 * Receiver for purchase outcomes: success, an int error code, order updates, completion.
 */
package app.billing;

public interface PurchaseCallback {
    void onSuccess();
    void onError(int errorCode);
    void onPurchaseUpdated(String orderId, String billingResponse);
    void onFinished();
}
