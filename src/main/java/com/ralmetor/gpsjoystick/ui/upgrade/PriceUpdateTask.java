/*
 * Runnable that fills the upgrade screen's price labels from a map of prices keyed by product id,
 * reaching UpgradeActivity through the holder's owner field. Each price that is found is formatted
 * into its label and shown. When both ad-free prices are found, a savings callout compares the
 * yearly price with twelve monthly payments. The ad-free fallback label is shown unless both
 * ad-free prices were found, and the two pro fallback labels are shown unless the pro price was
 * found.
 */
package com.ralmetor.gpsjoystick.ui.upgrade;

import android.view.View;

import com.ralmetor.gpsjoystick.R;

import java.util.HashMap;

import app.process.ActivityHolder;

public final class PriceUpdateTask implements Runnable {

    public final ActivityHolder host;
    public final HashMap prices;

    public PriceUpdateTask(final ActivityHolder host, final HashMap hashMap) {
        this.host = host;
        this.prices = hashMap;
    }

    @Override
    public final void run() {
        final UpgradeActivity activity = (UpgradeActivity) this.host.owner;

        if (activity.isFinishing()) return;
        final HashMap prices = this.prices;
        final String yearly = UpgradeActivity.getFormattedPrice("remove_ads_yearly_subscription", prices);
        final String monthly = UpgradeActivity.getFormattedPrice("remove_ads_monthly_subscription", prices);
        final String pro = UpgradeActivity.getFormattedPrice("pro_monthly_subscription", prices);
        // ep is true only when both ad-free prices exist, and pp when the pro price exists; these
        // flags decide the savings callout and which fallback labels are shown.
        final boolean ep = yearly != null && monthly != null;
        final boolean pp = pro != null;
        if (yearly != null) {
            activity.mPriceYearly.setText(activity.getString(R.string.upgrade_price_per_year, yearly));
            activity.mPriceYearly.setVisibility(View.VISIBLE);
        }
        if (monthly != null) {
            activity.mPriceMonthly.setText(activity.getString(R.string.upgrade_price_per_month, monthly));
            activity.mPriceMonthly.setVisibility(View.VISIBLE);
        }
        if (pro != null) {
            // The one pro monthly price is shared by both pro offers' labels.
            String priceText = activity.getString(R.string.upgrade_price_per_month, pro);
            activity.mPriceProFree.setText(priceText);
            activity.mPriceProFree.setVisibility(View.VISIBLE);
            activity.mPriceProAdFree.setText(priceText);
            activity.mPriceProAdFree.setVisibility(View.VISIBLE);
        }
        if (ep) {
            final long microYearly =
                    UpgradeActivity.getPriceMicros("remove_ads_yearly_subscription", prices);
            final long microMonthly =
                    UpgradeActivity.getPriceMicros("remove_ads_monthly_subscription", prices) * 12L;
            // The callout appears only when the yearly plan is strictly cheaper, and the monthly
            // total being above zero keeps the division from failing. For example, yearly
            // 24,000,000 micros against monthly 3,000,000 × 12 = 36,000,000 gives (36,000,000 −
            // 24,000,000) × 100 / 36,000,000 = 33, truncated by integer division.
            if (microMonthly > 0 && microYearly < microMonthly) {
                final int pct = (int) ((microMonthly - microYearly) * 100 / microMonthly);
                activity.mSavingsCallout.setText(activity.getString(R.string.upgrade_savings_format, pct));
                activity.mSavingsCallout.setVisibility(View.VISIBLE);
            }
        }
        if (!ep) activity.mPriceFallbackAdFree.setVisibility(View.VISIBLE);
        if (!pp) {
            activity.mPriceFallbackProFree.setVisibility(View.VISIBLE);
            activity.mPriceFallbackProAdFree.setVisibility(View.VISIBLE);
        }
    }
}
