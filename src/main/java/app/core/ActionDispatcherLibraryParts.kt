package app.core

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Build
import android.os.Looper
import android.view.Window
import androidx.work.impl.WorkDatabase
import app.ads.ScarAdLoaderAdapter
import app.ads2.AppServiceProvider
import app.adload.AdLoadListener
import app.adload.AdRequestKey
import app.appbar.ToolbarController
import app.appbar.WindowDelegate
import app.cacheloader.CachedLoader
import app.export.LooperHandlers
import app.export.ObjectTriple
import app.export.ProductDetailsParams
import app.items.ItemInfo
import app.items.ItemProviderApi26
import app.items.ItemProviderCompat
import app.loader.AssetFetcherProvider
import app.loader.LoaderCache
import app.loader.ModelLoader
import app.loader.ModelLoaderRegistry
import app.loader.ResourceDecoderFactory
import app.loader.ResourceLoader
import app.menu.ActionMenu
import app.menu.MenuCallback
import app.menu.MenuHostCallback
import app.prefs.KeyValueEntry
import app.query.ProductQuery
import app.result.DialogResult
import app.result.ResultCallback
import app.rewarded.RewardedAdEntry
import app.rewarded.RewardedAdListener
import app.rewardedinterstitial.RewardedInterstitialEntry
import app.rewardedinterstitial.RewardedInterstitialListener
import app.threads.WorkerThreadFactory
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import java.io.InputStream
import java.util.HashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit


/**
 * Library code that R8 had merged into ActionDispatcher: WorkManager's job id generator, Glide
 * loaders, Play Billing's query builder and proxy activity result, appcompat's menu callbacks,
 * the ad adapters' load and reward callbacks and a few providers. Nothing in the app calls them.
 * They are kept here as they were, out of the build (exclude list), so that ActionDispatcher
 * builds with the app's own callbacks.
 */
private class ActionDispatcherLibraryParts : PrivacyModeListener, ResultCallback, AdLoadListener,
    OnUserEarnedRewardListener, MenuCallback, MenuHostCallback, ResourceDecoderFactory, AssetFetcherProvider {

    val kind: Int

    var target: Any? = null

    constructor(context: Context) {
        kind = 15
        target = AppServiceProvider(context, 1)
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> target = LoaderCache(500L)
            // Kind 26 wraps a kind-23 dispatcher, whose target is a LoaderCache, so buildLoader's
            // fallback branch can cast target to ActionDispatcher.
            26 -> target = ActionDispatcher(23)
            29 -> target = LooperHandlers.create(Looper.getMainLooper())
            else -> target = if (Build.VERSION.SDK_INT >= 26) {
                ItemProviderApi26(this)
            } else {
                ItemProviderCompat(this)
            }
        }
    }

    /**
     * No core threads and a SynchronousQueue: each task runs on an idle thread or a new one, never
     * waits in a queue, and idle threads end after 60 seconds.
     */
    constructor(dependency: WorkerThreadFactory) {
        kind = 12
        target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), dependency)
    }

    /**
     * Hands out the stored counter value and stores the next one, under a class-wide lock so
     * concurrent callers never get the same id. For example, stored 7 with a limit of 10 returns 7
     * and stores 8.
     */
    fun nextJobSchedulerId(jobInfoSchedulerLimit: Int): Int {
        synchronized(ActionDispatcher::class.java) {
            val db = target as WorkDatabase
            db.c()
            var thisJobSchedulerId = 0
            try {
                val oldNextJobSchedulerId = db.j().c("next_job_scheduler_id")
                thisJobSchedulerId = oldNextJobSchedulerId?.toInt() ?: 0
                var nextJobSchedulerId = 0
                // At Int.MAX_VALUE the stored counter wraps to 0 instead of overflowing. A missing
                // stored value counts as 0.
                if (thisJobSchedulerId != Int.MAX_VALUE) {
                    nextJobSchedulerId = thisJobSchedulerId + 1
                }
                db.j().g(KeyValueEntry("next_job_scheduler_id", nextJobSchedulerId))
                db.h()
            } finally {
                // Runs even when the read or the write throws, so the lock is never left with the
                // database call unbalanced.
                db.f()
            }
            // An out-of-range id resets the stored counter and falls back to 0.
            if (thisJobSchedulerId in 0..jobInfoSchedulerLimit) {
                return thisJobSchedulerId
            } else {
                (target as WorkDatabase).j().g(KeyValueEntry("next_job_scheduler_id", 1))
                return 0
            }
        }
    }

    /**
     * Kind 8 stores a rewarded ad and every other kind a rewarded interstitial. A later load with
     * the same requestId replaces the earlier entry.
     */
    override fun onAdLoaded() {
        if (kind == 8) {
            val atp = target as ObjectTriple
            val adapter = atp.third as ScarAdLoaderAdapter
            val key = (atp.second as AdRequestKey).requestId
            adapter.pendingAds[key] = atp.first as RewardedAdEntry
        } else {
            val atp = target as ObjectTriple
            val adapter = atp.third as ScarAdLoaderAdapter
            val key = (atp.second as AdRequestKey).requestId
            adapter.pendingAds[key] = atp.first as RewardedInterstitialEntry
        }
    }

    /**
     * The RewardItem is ignored. Kind 11 routes to the rewarded-ad listener and every other kind
     * to the interstitial one.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        if (kind == 11) {
            val job = (target as RewardedAdListener).callback
            job.onUserEarnedReward()
        } else {
            val job = (target as RewardedInterstitialListener).callback
            job.onUserEarnedReward()
        }
    }

    /**
     * Null or empty lists throw. "play_pass_subs" is left out of the type check, so ["subs",
     * "subs", "play_pass_subs"] passes while ["inapp", "subs"] throws.
     */
    fun setProducts(list: List<ProductDetailsParams>?) {
        if (list.isNullOrEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<String>()
        for (params in list) {
            if (!"play_pass_subs".equals(params.productType)) {
                productTypes.add(params.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        target = zzco.zzk(list)
    }

    fun onCustomEvent(id: Int, info: ItemInfo?, name: String?, params: Bundle?) {
    }

    fun findFirstItem(id: Int): ItemInfo? {
        return null
    }

    fun findSecondItem(id: Int): ItemInfo? {
        return null
    }


    override fun createDataFetcher(model: AssetManager?, path: String?): com.bumptech.glide.load.data.d_2 =
        com.bumptech.glide.load.data.j_2(model, path, 1)

    override fun buildLoader(multiFactory: ModelLoaderRegistry): ModelLoader<*, *> =
        when (kind) { 22 -> ResourceLoader(0, target as AssetManager, this)
            24 -> ResourceLoader(
                target as Resources,
                multiFactory.build(Uri::class.java, InputStream::class.java)
            )
            else -> CachedLoader(target as ActionDispatcher)
        }


    fun buildQueryRequest(): ProductQuery {
        // target stays null until setProducts accepts a list.
        if (target == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }

        return ProductQuery(this)
    }


    private fun handleMenuClosed(mode: ActionMenu) {}


    override fun onBillingResult(dialogResult: Any) {
        val activity = target as ProxyBillingActivityV2
        val result = dialogResult as DialogResult

        val intent = result.data
        val responseCode = zze.zzf(intent, "ProxyBillingActivityV2").getResponseCode()

        // The receiver gets the response code before the activity finishes. With no receiver,
        // nothing is sent.
        val receiver = activity.s
        receiver?.send(responseCode, intent?.extras)

        val resultCode = result.resultCode
        // Only logs when the dialog was not OK or billing returned a non-zero code. The activity
        // finishes either way.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2", "External offer dialog finished with resultCode: $resultCode" +
                    " and billing's responseCode: $responseCode"
            )
        }
        activity.finish()
    }

    override fun onMenuModeChanged(menu: ActionMenu?, flag: Boolean) {
        (target as WindowDelegate).releaseMenu(menu)
    }

    override fun onPanelOpened(menu: ActionMenu) {
        when (kind) {
            18 -> {
                val cb = target as ToolbarController
                val w: Window.Callback = cb.windowCallback
                // Acts as a toggle. A showing menu is closed; otherwise it opens only if
                // onPreparePanel allows it. Other kinds do nothing.
                if (cb.decor.toolbar.isMenuShowing()) {
                    w.onPanelClosed(108, menu)
                } else if (w.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    w.onMenuOpened(108, menu)
                }
            }
        }
    }

    /**
     * Returns true even when the window has no callback, so the open is reported as handled either
     * way.
     */
    override fun openMenu(menu: ActionMenu): Boolean {
        val delegate = target as WindowDelegate
        val callback = delegate.window.callback
        callback?.onMenuOpened(108, menu)
        return true
    }
}
