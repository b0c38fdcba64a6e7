/*
 * Pairs a ProductDetails with its product id, both taken from the source object when it is
 * constructed.
 */
package app.export;

import com.android.billingclient.api.ProductDetails;

public final class ProductInfo {
    public final ProductDetails productDetails;
    public final String productId;

    public ProductInfo(com.android.billingclient.api.b_2 source) {
        this.productDetails = source.a;
        this.productId = source.b;
    }
}
