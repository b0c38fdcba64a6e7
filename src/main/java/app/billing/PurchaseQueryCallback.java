/*
 * Receives a purchases query outcome: failure, or the tokens found.
 */
package app.billing;

import java.util.ArrayList;

public interface PurchaseQueryCallback {
    void onQueryFailed();
    void onQuerySucceeded(ArrayList purchaseTokens);
}
