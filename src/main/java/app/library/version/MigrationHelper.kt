/*
 * Forwards ad, reward, billing and RxJava combine callbacks to the object held in target, with
 * type choosing the branch. Ad close, fail and load events move a SplashActivity or MainActivity
 * onward. A granted reward either notifies a controller's host or turns on ad-free mode. Purchase
 * results go to an UpgradeController for validation. call either rebuilds the selected favourites
 * and routes from two emitted lists, or reports whether either of two lists has items.
 */
package app.library.version

import ads.AdLoadedListener

import com.ralmetor.gpsjoystick.model.PlaceLocation
import com.ralmetor.gpsjoystick.model.Route
import com.ralmetor.gpsjoystick.ui.main.MainActivity
import com.ralmetor.gpsjoystick.ui.splash.SplashActivity

import java.util.Collections

import app.billing.PurchaseQueryCallback

import app.ads2.AdCompletionListener
import app.ads2.UpgradeController
import rx.functions.FuncN
import app.ads2.RewardListener
import app.ads2.RewardedBarController

import combine.ResultCombiner

/**
 * Bundles many small callbacks into one class; [type] picks which behaviour an instance provides
 * and [target] is the object that behaviour works on.
 */
class MigrationHelper : AdLoadedListener, RewardListener, PurchaseQueryCallback, AdCompletionListener, FuncN<Any?> {

    /**
     * Selects the behaviour: constructors below set 0 and 7, and the methods branch on 10, 12 and
     * 22. A type paired with the wrong target fails with ClassCastException
     * at the first cast.
     */
    @JvmField
    val type: Int

    /**
     * Held as Any?, and each method casts it to the class its branch expects: MainActivity,
     * SplashActivity, RewardedBarController, UpgradeController, ResultCombiner or HashSet.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Type 0 with a fresh empty HashSet, the kind of target getSnapshot casts to.
     */
    constructor() {
        type = 0
        target = HashSet<Any?>()
    }

    /**
     * Type 7 matches no named branch, so call takes the two-list check for it.
     */
    constructor(callsToExecute: List<*>) {
        type = 7
        target = callsToExecute
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is visible to readers on other threads.
         */
        @JvmField
        @Volatile
        var sharedInstance: MigrationHelper? = null
    }

    private fun clearState() {}

    private fun releaseState() {}

    /**
     * Type 10 ignores the event, type 12 lets MainActivity resume after its interstitial, and any
     * other type continues the splash flow.
     */
    override fun onAdClosed() {
        val kind = type
        val owner = target
        when (kind) {
            10 -> {}
            12 -> {
                val activity = owner as MainActivity
                activity.onInterstitialFinished()
            }
            else -> {
                val activity = owner as SplashActivity
                activity.continueAfterAds()
                return
            }
        }
    }

    /**
     * Branches exactly like onAdClosed, so a failed ad moves the screens on the same way a closed
     * one does.
     */
    override fun onAdFailed() {
        val kind = type
        val owner = target
        when (kind) {
            10 -> {}
            12 -> {
                val activity = owner as MainActivity
                activity.onInterstitialFinished()
            }
            else -> {
                val activity = owner as SplashActivity
                activity.continueAfterAds()
                return
            }
        }
    }

    override fun onQueryFailed() {}

    override fun onRewardGranted() {
        when (type) {
            10 -> {
                // A null host means the reward is dropped without error.
                val host = (target as RewardedBarController).host
                if (host != null) {
                    host.onRewardEarned()
                }
                return
            }
            else -> {
                val activity = target as MainActivity
                // Ad-free mode is switched on before the UI refresh, so the refresh reads the new
                // state.
                activity.adManager.activateAdFree()
                activity.refreshAdFreeUi()
                return
            }
        }
    }

    /**
     * Each purchase token is validated, with no product type. An empty list validates nothing.
     */
    override fun onQuerySucceeded(list: ArrayList<*>) {
        val size = list.size
        var i = 0
        while (i < size) {
            // A null entry is passed on as a null product id, and a non-String entry throws at the
            // cast.
            val element = list[i]
            i++
            val productId = element as String?
            (target as UpgradeController).validateReceipt(productId, null)
        }
    }

    /**
     * The splash screen cancels its pending timeout so it cannot fire after a load.
     */
    override fun onAdLoaded() {
        when (type) {
            else -> {
                // Every type reaches this branch, so target must be a SplashActivity.
                val activity = target as SplashActivity
                activity.handler.removeCallbacks(activity.timeoutRunnable)
                return
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(vararg args: Any?): Any? {
        val kind = type
        val owner = target
        var i = 0
        when (kind) {
            // args[0] holds the favourites and args[1] the routes, while holder.items holds keys
            // such as "fav:a" or "route:b". For example, keys ["fav:a","route:b","x"] give [place
            // a, route b]. The result follows key order, takes the first item whose id matches,
            // and skips unknown prefixes and ids with no match.
            22 -> {
                val holder = owner as ResultCombiner
                val favorites = args[0]
                val routes = args[1]
                val selected = holder.items as ArrayList<*>
                val locations = favorites as List<PlaceLocation>
                val routeList = routes as List<Route>
                val result = ArrayList<Any?>()
                val size = selected.size
                while (i < size) {
                    val element = selected[i]
                    i++
                    val key = element as String
                    if (key.startsWith("fav:")) {
                        // Drops the four-character "fav:" prefix, so "fav:a" yields "a".
                        val id = key.substring(4)
                        for (location in locations) {
                            if (location.id == id) {
                                result.add(location)
                                break
                            }
                        }
                        continue
                    }
                    if (key.startsWith("route:")) {
                        // Drops the six-character "route:" prefix.
                        val id = key.substring(6)
                        for (route in routeList) {
                            if (route.id == id) {
                                result.add(route)
                                break
                            }
                        }
                    }
                }
                return result
            }
            else -> {
                if (args.size != 2) {
                    throw IllegalArgumentException("Func2 expecting 2 arguments.")
                }
                val first = args[0]
                val second = args[1]
                val firstList = first as List<*>
                val secondList = second as List<*>
                // False only when both lists are empty: ([], [r]) gives true, and ([], []) gives
                // false.
                return !(firstList.isEmpty() && secondList.isEmpty())
            }
        }
    }

    fun getSnapshot(): Set<*> {
        // The result is a read-only view of the live set, not a copy, so later changes show
        // through it after the lock is released.
        synchronized(target as HashSet<*>) {
            return Collections.unmodifiableSet(target as HashSet<*>)
        }
    }

}
