/*
 * Binds the upgrade screen's views into fields of UpgradeActivity and attaches click handlers, in
 * ButterKnife's view-binding style. The constructor first lets the base binding run, then looks up
 * each required view by id in the source view and stores it on the target. Six clickable views
 * each get an UpgradeClickListener built with the target and a distinct index from 0 to 5, and are
 * also kept here so unbind can detach them. unbind reverses this, clearing the target's view
 * fields, removing the listeners and dropping the kept views before the base binding unbinds; it
 * can succeed only once.
 */
package com.ralmetor.gpsjoystick.ui.upgrade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;

import upgradelisteners.UpgradeClickListener;

public class UpgradeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which then treats a null value as a sign the bindings were already
   * cleared.
   */
  public UpgradeActivity target;

  /**
   * This and the five View fields below are kept only so unbind can remove the click listeners set
   * in the constructor.
   */
  public View manageSubscriptionAdFreeView;

  public View manageSubscriptionProView;

  public View buyAdFreeYearlyView;

  public View buyAdFreeMonthlyView;

  public View buyProFreeView;

  public View buyProAdFreeView;

  public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
    // The base binding runs first, so its own views are bound before this screen's.
    super(target, source);

    this.target = target;

    View view;
    // The description strings name the field or method in the error Utils raises when a required
    // view is missing or is not of the expected type.
    target.mCardAdFree = Utils.findRequiredViewAsType(source, R.id.card_ad_free, "field 'mCardAdFree'", CardView.class);
    target.mCardProFree = Utils.findRequiredViewAsType(source, R.id.card_pro_free, "field 'mCardProFree'", CardView.class);
    target.mAdFreeActiveRow = Utils.findRequiredViewAsType(source, R.id.ad_free_active_row, "field 'mAdFreeActiveRow'", LinearLayout.class);
    // Clickable views are looked up once as plain View so the same object can be cast into the
    // target's field and also given a listener.
    view = Utils.findRequiredView(source, R.id.manage_subscription_ad_free, "field 'mManageSubscriptionAdFree' and method 'onManageSubscriptionAdFree'");
    target.mManageSubscriptionAdFree = Utils.castView(view, R.id.manage_subscription_ad_free, "field 'mManageSubscriptionAdFree'", TextView.class);
    manageSubscriptionAdFreeView = view;
    // Each clickable view gets its own UpgradeClickListener, told apart from the others only by
    // the index passed with the target.
    view.setOnClickListener(new UpgradeClickListener(target, 0));
    target.mCardProAdFree = Utils.findRequiredViewAsType(source, R.id.card_pro_ad_free, "field 'mCardProAdFree'", CardView.class);
    target.mProStateProRow = Utils.findRequiredViewAsType(source, R.id.pro_state_pro_row, "field 'mProStateProRow'", LinearLayout.class);
    target.mAllFeaturesText = Utils.findRequiredViewAsType(source, R.id.all_features_text, "field 'mAllFeaturesText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.manage_subscription_pro, "field 'mManageSubscriptionPro' and method 'onManageSubscriptionPro'");
    target.mManageSubscriptionPro = Utils.castView(view, R.id.manage_subscription_pro, "field 'mManageSubscriptionPro'", TextView.class);
    manageSubscriptionProView = view;
    view.setOnClickListener(new UpgradeClickListener(target, 1));
    target.mPriceYearly = Utils.findRequiredViewAsType(source, R.id.price_yearly, "field 'mPriceYearly'", TextView.class);
    target.mSavingsCallout = Utils.findRequiredViewAsType(source, R.id.savings_callout, "field 'mSavingsCallout'", TextView.class);
    target.mPriceMonthly = Utils.findRequiredViewAsType(source, R.id.price_monthly, "field 'mPriceMonthly'", TextView.class);
    target.mPriceProFree = Utils.findRequiredViewAsType(source, R.id.price_pro_free, "field 'mPriceProFree'", TextView.class);
    target.mPriceProAdFree = Utils.findRequiredViewAsType(source, R.id.price_pro_ad_free, "field 'mPriceProAdFree'", TextView.class);
    target.mPriceFallbackAdFree = Utils.findRequiredViewAsType(source, R.id.price_fallback_ad_free, "field 'mPriceFallbackAdFree'", TextView.class);
    target.mPriceFallbackProFree = Utils.findRequiredViewAsType(source, R.id.price_fallback_pro_free, "field 'mPriceFallbackProFree'", TextView.class);
    target.mPriceFallbackProAdFree = Utils.findRequiredViewAsType(source, R.id.price_fallback_pro_ad_free, "field 'mPriceFallbackProAdFree'", TextView.class);
    // The four buy views have no field on the target; they are bound only to get a listener.
    view = Utils.findRequiredView(source, R.id.buy_ad_free_yearly, "method 'onBuyAdFreeYearly'");
    buyAdFreeYearlyView = view;
    view.setOnClickListener(new UpgradeClickListener(target, 2));
    view = Utils.findRequiredView(source, R.id.buy_ad_free_monthly, "method 'onBuyAdFreeMonthly'");
    buyAdFreeMonthlyView = view;
    view.setOnClickListener(new UpgradeClickListener(target, 3));
    view = Utils.findRequiredView(source, R.id.buy_pro_free, "method 'onBuyProFree'");
    buyProFreeView = view;
    view.setOnClickListener(new UpgradeClickListener(target, 4));
    view = Utils.findRequiredView(source, R.id.buy_pro_ad_free, "method 'onBuyProAdFree'");
    buyProAdFreeView = view;
    view.setOnClickListener(new UpgradeClickListener(target, 5));
  }

  @Override
  public final void unbind() {
    UpgradeActivity target = this.target;
    // A second call to unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so even an unbind that stops part way cannot run
    // again.
    this.target = null;

    target.mCardAdFree = null;
    target.mCardProFree = null;
    target.mAdFreeActiveRow = null;
    target.mManageSubscriptionAdFree = null;
    target.mCardProAdFree = null;
    target.mProStateProRow = null;
    target.mAllFeaturesText = null;
    target.mManageSubscriptionPro = null;
    target.mPriceYearly = null;
    target.mSavingsCallout = null;
    target.mPriceMonthly = null;
    target.mPriceProFree = null;
    target.mPriceProAdFree = null;
    target.mPriceFallbackAdFree = null;
    target.mPriceFallbackProFree = null;
    target.mPriceFallbackProAdFree = null;

    // The listeners were built holding the target activity, so removing them stops the views from
    // keeping it reachable.
    manageSubscriptionAdFreeView.setOnClickListener(null);
    manageSubscriptionAdFreeView = null;
    manageSubscriptionProView.setOnClickListener(null);
    manageSubscriptionProView = null;
    buyAdFreeYearlyView.setOnClickListener(null);
    buyAdFreeYearlyView = null;
    buyAdFreeMonthlyView.setOnClickListener(null);
    buyAdFreeMonthlyView = null;
    buyProFreeView.setOnClickListener(null);
    buyProFreeView = null;
    buyProAdFreeView.setOnClickListener(null);
    buyProAdFreeView = null;

    // The base binding unbinds last, after this screen's own fields are cleared.
    super.unbind();
  }
}
