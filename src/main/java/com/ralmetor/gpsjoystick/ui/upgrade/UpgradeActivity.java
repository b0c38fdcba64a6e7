package com.ralmetor.gpsjoystick.ui.upgrade;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

import app.ads2.AnalyticsLogger;
import app.ads2.UpgradeController;
import app.state.UserTierResolver;
import app.tasks.TaskRunnable;
import ui.dialog.MessageDialogs;

/**
 * The plans: ad-free (yearly or monthly) and pro, with their Play prices, a button to buy each and a
 * link to manage an active subscription. UpgradeController buys, has the receipt validated and
 * stores the tier; the cards follow the stored tier.
 */
public class UpgradeActivity extends BaseActivity {
    public static final String EXTRA_AUTO_PURCHASE_PRO = "extra_auto_purchase_pro";
    public static final String EXTRA_SOURCE = "extra_source";

    public CardView mCardAdFree;
    public CardView mCardProFree;
    public LinearLayout mAdFreeActiveRow;
    public TextView mManageSubscriptionAdFree;
    public CardView mCardProAdFree;
    public LinearLayout mProStateProRow;
    public TextView mAllFeaturesText;
    public TextView mManageSubscriptionPro;
    public TextView mPriceYearly;
    public TextView mSavingsCallout;
    public TextView mPriceMonthly;
    public TextView mPriceProFree;
    public TextView mPriceProAdFree;
    public TextView mPriceFallbackAdFree;
    public TextView mPriceFallbackProFree;
    public TextView mPriceFallbackProAdFree;

    public UpgradeController upgradeController;
    public AnalyticsLogger analytics;
    /** Where the screen was opened from, for analytics. */
    public String source;
    /** Opened from a pro gate: the pro purchase starts once the prices are asked for. */
    public boolean pendingProPurchase;
    public boolean purchaseLaunched;
    /** Set when a purchase starts: a validated paid tier then closes the screen with RESULT_OK. */
    public boolean finishOnPurchase;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upgrade;
    }

    @Override
    public void handleIntent(Intent intent) {
        source = intent.getStringExtra(EXTRA_SOURCE);
        pendingProPurchase = intent.getBooleanExtra(EXTRA_AUTO_PURCHASE_PRO, false);
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        analytics = App.settings.getAnalyticsLogger();
        upgradeController = new UpgradeController(this, this);
        refreshState();
        // The prices are asked for, and a pending pro purchase started, once billing is connected.
        TaskRunnable loadPrices = new TaskRunnable(this, 29);
        if (upgradeController.billingReady) {
            loadPrices.run();
        } else {
            upgradeController.pendingAction = loadPrices;
        }
    }

    /**
     * Free: both ad-free plans and pro. Ad-free: the ad-free plans with the active row, and pro in
     * place of the ad-free subscription. Pro: only the pro state.
     */
    public void refreshState() {
        int tier = UserTierResolver.getTier();
        boolean pro = UserTierResolver.isPro(tier);
        mCardAdFree.setVisibility(pro ? View.GONE : View.VISIBLE);
        mAdFreeActiveRow.setVisibility(tier == UserTierResolver.AD_FREE ? View.VISIBLE : View.GONE);
        mCardProFree.setVisibility(tier == UserTierResolver.FREE ? View.VISIBLE : View.GONE);
        mCardProAdFree.setVisibility(tier == UserTierResolver.AD_FREE ? View.VISIBLE : View.GONE);
        mProStateProRow.setVisibility(pro ? View.VISIBLE : View.GONE);
        mAllFeaturesText.setVisibility(pro ? View.VISIBLE : View.GONE);
    }

    public void onManageSubscriptionAdFree() {
        String monthly = upgradeController.billingClient.getTokenForSku("remove_ads_monthly_subscription");
        openSubscription(monthly != null ? "remove_ads_monthly_subscription" : "remove_ads_yearly_subscription");
    }

    public void onManageSubscriptionPro() {
        openSubscription("pro_monthly_subscription");
    }

    public void onBuyAdFreeYearly() {
        buy("remove_ads_yearly_subscription");
    }

    public void onBuyAdFreeMonthly() {
        buy("remove_ads_monthly_subscription");
    }

    public void onBuyProFree() {
        buy("pro_monthly_subscription");
    }

    public void onBuyProAdFree() {
        buy("pro_monthly_subscription");
    }

    public void buy(String sku) {
        analytics.logUpgradeTierSelected(source, sku);
        upgradeController.markPending(this, sku);
        purchaseLaunched = true;
        upgradeController.purchase(this, sku);
    }

    public void openSubscription(String sku) {
        Uri uri = Uri.parse(getString(R.string.manage_subscription_url, sku, getPackageName()));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            MessageDialogs.showError(R.string.sorry_unknown_error, getSupportFragmentManager());
        }
    }

    /**
     * The recurring price of the product's first offer: its last pricing phase, after any trial or
     * introductory phase.
     */
    public static ProductDetails.PricingPhase getPricingPhase(String sku, HashMap prices) {
        ProductDetails details = (ProductDetails) prices.get(sku);
        if (details == null) return null;
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) return null;
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        return phases.isEmpty() ? null : phases.get(phases.size() - 1);
    }

    public static String getFormattedPrice(String sku, HashMap prices) {
        ProductDetails.PricingPhase phase = getPricingPhase(sku, prices);
        return phase != null ? phase.getFormattedPrice() : null;
    }

    public static long getPriceMicros(String sku, HashMap prices) {
        ProductDetails.PricingPhase phase = getPricingPhase(sku, prices);
        return phase != null ? phase.getPriceAmountMicros() : 0L;
    }

    @Override
    protected void onDestroy() {
        if (upgradeController != null) {
            upgradeController.disposables.unsubscribe();
            upgradeController.billingClient.handler.removeCallbacksAndMessages(null);
            BillingClient billingClient = upgradeController.billingClient.billingClient;
            if (billingClient != null) {
                billingClient.endConnection();
                upgradeController.billingClient.billingClient = null;
            }
        }
        super.onDestroy();
    }
}
