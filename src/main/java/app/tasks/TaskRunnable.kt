/*
 * Runs posted work chosen by an integer code: run() casts the single stored target to the type
 * that code expects and calls into it, so the creator must pair each code with a matching target
 * or the cast throws ClassCastException. Most branches make one call. Code 20 is a polling loop
 * for a worker thread, and 12 refreshes a rewarded-ad bar. Any code not listed is treated as an
 * UpgradeActivity that queries subscription details and may start a pending pro purchase.
 */
package app.tasks

import app.ads2.BannerAdManager
import app.ads2.RewardedBarController
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import app.billing.AdActionConsumer
import app.billing.BillingProcessor
import app.process.ActivityHolder
import com.ralmetor.gpsjoystick.service.OverlayService
import com.ralmetor.gpsjoystick.ui.splash.SplashActivity
import com.ralmetor.gpsjoystick.ui.upgrade.FallbackPriceTask
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity
import androidx.core.content.ContextCompat
import com.android.billingclient.api.QueryProductDetailsParams
import app.folders.SelectionController

// Runs one of several posted tasks on [target], selected by [kind].
class TaskRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (this.kind) {
            1 -> (target as BillingProcessor).startConnection()


            // Codes 10 and 11 both run the same banner load.
            10 -> (target as BannerAdManager).loadBanner()
            11 -> (target as BannerAdManager).loadBanner()
            12 -> {
                val controller = target as RewardedBarController
                // While the ad-free reward is active the countdown keeps showing. Otherwise
                // counting stops, the bar hides, and native ad views are hidden only if manager is
                // non-null.
                if (controller.appState.isRewardedAdFreeActive()) {
                    controller.showCountdown()
                } else {
                    controller.countingDown = false
                    controller.setBarVisible(false)
                    controller.manager?.hideNativeViews()
                }
            }

            14 -> (target as Function0<*>).invoke()
            // The flag 1 is InputMethodManager.SHOW_IMPLICIT; the !! throws if the system service
            // cannot be obtained.
            17 -> (target as View).let { view ->
                ContextCompat.getSystemService(
                    view.context,
                    InputMethodManager::class.java
                )!!.showSoftInput(view, 1)
            }

            20 -> {
                val service = target as OverlayService
                // Ticks repeat only while this thread is still the service's workerThread and is
                // not interrupted, so assigning a new workerThread ends the old loop after its
                // current sleep. An interrupt that arrives during sleep is caught, which clears
                // the flag, so the loop then goes on unless workerThread has changed.
                while (service.workerThread === Thread.currentThread() && !Thread.currentThread()
                        .isInterrupted()
                ) {
                    service.tick()
                    try {
                        Thread.sleep(service.tickIntervalMs.toLong())
                    } catch (ignored: Exception) {
                    }
                }
            }

            24 -> {
                val activity = target as SplashActivity
                // The navigated check keeps openNextScreen from running if navigation has already
                // happened.
                if (!activity.navigated) activity.openNextScreen()
            }

            // 66 is View.FOCUS_RIGHT, so this scrolls to the right end of the content.
            27 -> (target as HorizontalScrollView).fullScroll(66)

            28 -> (target as SelectionController).bottomBar.visibility = View.GONE

            else -> (target as UpgradeActivity).let { activity ->
                val list =
                    listOf("remove_ads_yearly_subscription", "remove_ads_monthly_subscription", "pro_monthly_subscription")
                val upgradeController = activity.upgradeController
                val onComplete = ActivityHolder(activity, 13)
                val bp = upgradeController.billingClient
                val productDetailsResult = onComplete
                val billingClient = bp.billingClient
                // With no ready client, fallback prices are posted to the UI thread. Both branches
                // hand the same ActivityHolder (code 13) on as the completion target.
                if (billingClient == null || !billingClient.isReady()) {
                    Log.w("BillingProcessor", "BillingClient not ready, cannot query product details")
                    Log.w("UpgradeActivity", "Failed to load product details")
                    activity.runOnUiThread(FallbackPriceTask(productDetailsResult))
                } else {
                    // Builds one "subs" product entry per id in list, then queries all three in a
                    // single async call whose result goes to AdActionConsumer with code 0.
                    val arrayList = ArrayList<QueryProductDetailsParams.Product>()
                    for (productId in list) {
                        val builder = QueryProductDetailsParams.Product.newBuilder()
                        builder.setProductId(productId)
                        builder.setProductType("subs")
                        arrayList.add(builder.build())
                    }
                    val queryBuilder = QueryProductDetailsParams.newBuilder()
                    queryBuilder.setProductList(arrayList)
                    val query = queryBuilder.build()
                    val event = AdActionConsumer(productDetailsResult, 0)
                    bp.billingClient!!.queryProductDetailsAsync(query, event)
                }
                // This runs as soon as the query has started, without waiting for its result. The
                // flag is cleared first so the purchase starts only once. The product is then
                // marked pending and flagged as launched before the purchase flow opens and the
                // screen refreshes.
                if (activity.pendingProPurchase) {
                    activity.pendingProPurchase = false
                    val subscriptionHelper = activity.upgradeController
                    val hostActivity = activity
                    subscriptionHelper.markPending(hostActivity, "pro_monthly_subscription")
                    activity.purchaseLaunched = true
                    subscriptionHelper.purchase(hostActivity, "pro_monthly_subscription")
                    activity.refreshState()
                }
            }
        }
    }
}
