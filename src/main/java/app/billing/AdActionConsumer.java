package app.billing;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.upgrade.FallbackPriceTask;
import com.ralmetor.gpsjoystick.ui.upgrade.PriceUpdateTask;

import java.util.HashMap;
import java.util.List;

import app.ads2.ImageLoadListener;
import app.ads2.InterstitialAdManager;
import app.ads2.PurchaseValidator;
import app.ads2.UpgradeController;
import app.process.ActivityHolder;
import rx.functions.Action1;

/**
 * Shared callback; {@code kind} selects the role and the type of {@code holder}: 0 the upgrade
 * screen's product details (ActivityHolder), 10 a failed receipt validation on the upgrade screen
 * (UpgradeController), 11 a failed start-up validation (PurchaseValidator), 12 the ad server's
 * decision for the self-serve interstitial (InterstitialAdManager), 16 only holds a coordinate row,
 * 29 pairs a folder list with its item counts (map).
 */
public final class AdActionConsumer implements ProductDetailsResponseListener, Action1 {
    public final Object holder;
    public final int kind;

    public AdActionConsumer(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        ActivityHolder host = (ActivityHolder) holder;
        Activity activity = (Activity) host.owner;
        if (result.getResponseCode() == 0 && details != null && !details.isEmpty()) {
            HashMap<String, ProductDetails> prices = new HashMap<>();
            for (ProductDetails product : details) {
                prices.put(product.getProductId(), product);
            }
            activity.runOnUiThread(new PriceUpdateTask(host, prices));
        } else {
            Log.w("UpgradeActivity", "Failed to load product details");
            activity.runOnUiThread(new FallbackPriceTask(host));
        }
    }

    @Override
    public void call(Object value) {
        switch (kind) {
            case 10:
                // The receipt could not be checked: no tier is applied without a validation.
                ((UpgradeController) holder).applyTier(null);
                return;
            case 11: {
                PurchaseValidator validator = (PurchaseValidator) holder;
                validator.validating = false;
                if (!validator.finished) {
                    validator.finished = true;
                    validator.applyFallbackTier();
                }
                return;
            }
            default: {
                InterstitialAdManager manager = (InterstitialAdManager) holder;
                AdDecisionData decision = (AdDecisionData) value;
                AdDecisionData.SelfServeAd ad = decision != null ? decision.interstitial : null;
                // The ad counts as ready once its image is loaded (ImageLoadListener).
                if (!manager.released && ad != null && ad.isValid()) {
                    Glide.with(manager.activity).load(ad.imageUrl)
                            .listener(new ImageLoadListener(manager, ad.imageUrl, ad.clickUrl, ad.title, ad.buttonText))
                            .preload();
                }
            }
        }
    }

    /**
     * The Func1 role of kind 29; callers pass it as a method reference, since Action1 and Func1
     * both declare call.
     */
    public Object map(Object counts) {
        return Pair.create(holder, counts);
    }
}
