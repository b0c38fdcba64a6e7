/*
 * Mutable holder for a billing response code and a token string.
 */
package app.export;

public final class PurchaseParams {
    public int responseCode;
    public String token;
}
