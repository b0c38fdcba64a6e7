package app.ads2;

import app.billing.BillingProcessor;
import app.billing.PurchaseQueryCallback;

import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import java.util.ArrayList;

/**
 * Purchase query callback of {@link UpgradeController}. The kind selects the
 * subscription to launch; when a token of another remove-ads subscription is
 * found, it is handed to the offer purchase flow.
 */
public final class SubscriptionCallback implements PurchaseQueryCallback {
    /**
     * Kind 0 launches pro_monthly_subscription, kind 1 remove_ads_monthly_subscription, and any
     * other kind remove_ads_yearly_subscription.
     */
    public final int kind;
    public final UpgradeController owner;
    public final String source;

    /**
     * The third argument is stored as kind.
     */
    public SubscriptionCallback(UpgradeController upgradeController, String source, int enableSubscription) {
        this.kind = enableSubscription;
        this.owner = upgradeController;
        this.source = source;
    }

    @Override
    public final void onQuerySucceeded(ArrayList arrayList) {
        // The query result list is not read here. Tokens come from the billing processor instead.
        switch(kind) {
            case 0: {
                UpgradeController controller = this.owner;
                UpgradeActivity activity = controller.activity;
                BillingProcessor processor = controller.billingClient;
                String removeAdsMonthly = processor.getTokenForSku("remove_ads_monthly_subscription");
                String removeAdsYearly = processor.getTokenForSku("remove_ads_yearly_subscription");
                // When both remove-ads tokens exist, the monthly one wins. The trailing int
                // arguments (2, 6, 5) are passed on as they are.
                if (removeAdsMonthly != null) {
                    controller.billingClient.launchPurchaseFlowForOffer(activity, "pro_monthly_subscription", source, removeAdsMonthly, 2);
                    return;
                }
                if (removeAdsYearly != null) {
                    controller.billingClient.launchPurchaseFlowForOffer(activity, "pro_monthly_subscription", source, removeAdsYearly, 2);
                    return;
                }
                processor.launchPurchaseFlow(activity, "pro_monthly_subscription", source);
                return;
            }
            case 1: {
                UpgradeController owner = this.owner;
                BillingProcessor processor = owner.billingClient;
                UpgradeActivity activity = owner.activity;
                String removeAdsYearly = processor.getTokenForSku("remove_ads_yearly_subscription");
                if (removeAdsYearly != null) {
                    // Only the yearly token is looked up, because the monthly remove-ads
                    // subscription is the one being bought.
                    owner.billingClient.launchPurchaseFlowForOffer(activity, "remove_ads_monthly_subscription", source, removeAdsYearly, 6);
                } else {
                    owner.billingClient.launchPurchaseFlow(activity, "remove_ads_monthly_subscription", source);
                }
                return;
            }
            default: {
                UpgradeController owner = this.owner;
                BillingProcessor processor = owner.billingClient;
                UpgradeActivity activity = owner.activity;
                String removeAdsMonthly = processor.getTokenForSku("remove_ads_monthly_subscription");
                if (removeAdsMonthly != null) {
                    // Only the monthly token is looked up, because the yearly subscription is the
                    // one being bought.
                    owner.billingClient.launchPurchaseFlowForOffer(activity, "remove_ads_yearly_subscription", source, removeAdsMonthly, 5);
                } else {
                    owner.billingClient.launchPurchaseFlow(activity, "remove_ads_yearly_subscription", source);
                }
            }
        }
    }

    @Override
    public final void onQueryFailed() {
        switch(kind) {
            case 0: {
                UpgradeController owner = this.owner;
                owner.billingClient.launchPurchaseFlow(owner.activity, "pro_monthly_subscription", source);
                return;
            }
            case 1: {
                UpgradeController owner = this.owner;
                owner.billingClient.launchPurchaseFlow(owner.activity, "remove_ads_monthly_subscription", source);
                return;
            }
            default: {
                UpgradeController owner = this.owner;
                owner.billingClient.launchPurchaseFlow(owner.activity, "remove_ads_yearly_subscription", source);
            }
        }
    }
}
