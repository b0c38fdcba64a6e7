/*
 * Implements several callback interfaces in one class, and each instance carries three untyped
 * references (target, extra, payload) that the running callback casts to the types it expects.
 * Action1.call switches on kind to do one of five things: insert folders and items into the GPX
 * export list, hand loaded items to the route map, broadcast a saved recording or a
 * missing-favorite error, fill a settings list preference, or rebuild a folder breadcrumb row. The
 * other overrides never read kind: they handle an in-app review request, start a subscription
 * purchase, record a rewarded ad, and forward a task outcome. Callers must build each instance
 * with the argument types its callback casts to, or a ClassCastException is thrown when the
 * callback runs.
 */
package app.billing

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.model.Coordinate
import com.ralmetor.gpsjoystick.model.Route
import com.ralmetor.gpsjoystick.service.OverlayService
import com.ralmetor.gpsjoystick.ui.dialog.ItemListDialogFragment
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity
import com.ralmetor.gpsjoystick.ui.main.MainActivity
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView
import app.ads2.RewardedAdManager
import app.util.AppUtils
import androidx.core.content.ContextCompat
import app.model.FolderItem
import app.db.FolderEntity
import app.folders.FolderNavigationDelegate
import app.folders.FolderView
import rx.functions.Action1
import app.ui.handlers.GpxExportLoadHandler
import app.data.SettingKey
import review.InAppReviewManager
import app.settings.SettingsChangeListener
import app.settings.SettingsFragment
import app.tasks.TaskRunnable
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.min

/**
 * Shared callback object; [kind] selects which of the implemented callbacks this instance serves.
 */
class MultiDispatcher : ProductDetailsResponseListener,
    Action1<Any?>,
    OnUserEarnedRewardListener,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?> {

    /**
     * call handles kinds 1, 2, 6, 7, 8 and treats every other kind as the breadcrumb case.
     */
    @JvmField
    val kind: Int
    /**
     * The receiver object of the callback; its required type depends on kind or on which override
     * runs.
     */
    @JvmField
    val target: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val payload: Any?

    constructor(target: Any?, extra: Any?, payload: Any?, kind: Int) {
        // The two constructors store the same four fields, but their argument order differs: this
        // one takes extra before payload.
        this.kind = kind
        this.target = target
        this.extra = extra
        this.payload = payload
    }

    /**
     * Takes payload second, typed String?, so a call whose second argument is a String resolves
     * here rather than to the first constructor.
     */
    constructor(target: Any?, payload: String?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.extra = extra
    }

    /**
     * Each branch casts target, extra, payload and the emitted value o to its own types. Kinds
     * other than 1, 2, 6, 7 and 8 fall to the breadcrumb branch, so an unexpected kind fails there
     * with a cast error instead of being ignored.
     */
    override fun call(o: Any?) {
        when (kind) {
            1 -> {
                val activity = target as GPXExportActivity
                // Maps each folder path to the items loaded for it; it is looked up with the first
                // element of each pair in o.
                val callbackMap = extra as LinkedHashMap<String, List<Any?>>
                val cleanName = payload as String
                val folders = o as List<Pair<String, List<FolderEntity>>>
                for (folderInfo in folders) {
                    val folderPath = folderInfo.first
                    val subFolders = folderInfo.second
                    val context = callbackMap[folderPath]
                    // When a path has both items and subfolders, missing folder headers are
                    // inserted first and the items then go into the last subfolder's header. When
                    // a path has items but no subfolders, the items are inserted flat into the
                    // section.
                    if (context != null && !subFolders.isEmpty()) {
                        for (i in subFolders.indices) {
                            val folder = subFolders[i]
                            // Skips folders whose header is already shown, so a repeated emission
                            // does not duplicate headers.
                            if (activity.findFolderHeader(folder.getId()) != null) continue
                            val lastFolder = if (i > 0) {
                                val folderFirst = subFolders[i - 1]
                                activity.findFolderHeader(folderFirst.getId())
                            } else {
                                null
                            }

                            // The first header goes where findInsertIndex places the section named
                            // cleanName, and each later one goes at the end of the previous
                            // header's folder. Example: for folders A and B with A already shown,
                            // B is inserted at findFolderEnd of A's header.
                            val prevIndex = if (lastFolder == null) {
                                activity.findInsertIndex(cleanName)
                            } else {
                                activity.groupedList.findFolderEnd(lastFolder)
                            }
                            val newFolder = FolderItem(i, 0, folder.getId(), folder.getName(), cleanName)
                            // Every insert into displayItems is paired with notifyItemInserted at
                            // the same index, so the adapter stays in step with the list.
                            activity.displayItems.add(prevIndex, newFolder)
                            activity.exportAdapter.notifyItemInserted(prevIndex)
                        }
                        // If the last subfolder still has no header, this path is skipped and its
                        // items are not added.
                        val lastModify =
                            activity.findFolderHeader(subFolders[subFolders.size - 1].getId()) ?: continue
                        activity.groupedList.addItemsToFolder(lastModify, context, GpxExportLoadHandler(activity, 2))
                        // Skips the flat insertion below, because these items were already handed
                        // to the folder.
                        continue
                    }
                    if (context != null) {
                        // Favorites go at the waypoint insert index and everything else at the
                        // routes index. The index grows only after an item is added, so items keep
                        // their list order. Example: starting at 5 with three unlisted items, they
                        // land at 5, 6 and 7.
                        var insertionIndex =
                            if ("favorites" == cleanName) activity.favoritesInsertIndex() else activity.routesInsertIndex()
                        for (item in context) {
                            // Items already shown are skipped without moving the index.
                            if (activity.isListed(item)) continue
                            activity.displayItems.add(insertionIndex, item)
                            activity.exportAdapter.notifyItemInserted(insertionIndex)
                            insertionIndex++
                        }
                    }
                }
                // After all pairs are processed, refreshes the header of the affected section and
                // then updates the export menu.
                activity.exportAdapter.notifyItemChanged(
                    if ("favorites" == cleanName) activity.indexOfItem(
                        activity.waypointsHeader
                    ) else activity.indexOfItem(
                        activity.routesHeader
                    )
                )
                activity.updateExportMenu()
            }

            2 -> {
                val mapView = target as RouteMapView
                val activeDialog = extra as ItemListDialogFragment
                val topLeft = payload as Coordinate
                val folderFiles = o as List<Any?>
                // Hands the loaded items to the map view's static handler, together with the
                // dialog and coordinate captured at creation.
                RouteMapView.onItemsLoaded(mapView, activeDialog, topLeft, folderFiles)
            }

            6 -> {
                val service = target as OverlayService
                val name = payload as String
                val waypoints = extra as ArrayList<Any>
                val route = o as Route

                // Announces the saved recording by broadcast. The name is trimmed, and point_count
                // is the size of the captured waypoint list, not of the emitted route.
                val broadcastIntent = Intent("theappninjas.gpsjoystick.RECORD_SAVED")
                broadcastIntent.putExtra("name", name.trim())
                broadcastIntent.putExtra("point_count", waypoints.size)
                service.sendBroadcast(broadcastIntent)
            }

            7 -> {
                val service = target as OverlayService
                val intent = extra as Intent
                val trimmedName = payload as String
                val throwable = o as Throwable
                // Reports the missing favorite under the action of the original intent, with the
                // trimmed name in the message.
                AppUtils.broadcastError(
                    service,
                    intent.action,
                    "FAVORITE_NOT_FOUND",
                    "No favorite found with name: $trimmedName"
                )
            }

            8 -> {
                val fragment = target as SettingsFragment
                val entry = payload as String
                val favorite_name = extra as String
                val folders = o as Array<String>
                // Labels are the part before the first ';' of each value
                val data = folders.map { it.split(";").first() }.toTypedArray()

                // Entries and entryValues line up by index, so label k stands for full value k.
                // Example: for the value "Home;x" the label shown is "Home", while the stored
                // value stays "Home;x".
                fragment.selectionPreference.entries = data
                fragment.selectionPreference.entryValues = folders
                // Percent signs are doubled so they show as literal characters where the
                // preference formats its summary.
                fragment.selectionPreference.summary = entry.replace("%", "%%")
                fragment.selectionPreference.value = favorite_name
                // The preference is enabled and given its change listener only after its entries
                // and value are filled in.
                fragment.selectionPreference.isEnabled = true
                fragment.selectionPreference.onPreferenceChangeListener =
                    SettingsChangeListener(fragment, 14)
            }

            else -> {
                // Rebuilds the breadcrumb row as follows: a root link, then for each folder a
                // chevron and a link, with the last folder shown as plain text instead.
                val breadcrumbBuilder = target as FolderNavigationDelegate
                val callbackRef = extra as LinearLayout
                val container = payload as HorizontalScrollView
                val folderList = o as List<FolderEntity>
                val delegate = breadcrumbBuilder.activity
                // An empty list keeps the previous currentFolderName.
                if (!folderList.isEmpty()) {
                    breadcrumbBuilder.currentFolderName = folderList.last().getName()
                }
                // Clears the old children first, so repeated emissions do not stack breadcrumbs.
                callbackRef.removeAllViews()

                val delegateEntity = delegate as FolderView
                // The root link gets a null id, and its label is read with getString, so mode is
                // used as a string resource id.
                breadcrumbBuilder.addMenuLink(delegateEntity.getString(breadcrumbBuilder.mode), null)
                for (i in folderList.indices) {
                    val chevronContext = delegateEntity.getContext()
                    val chevronParent = delegateEntity.getBreadcrumbContainer()
                    val chevron = ImageView(chevronContext)
                    chevron.setImageResource(R.drawable.ic_chevron_right)
                    chevron.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    chevronParent.addView(chevron)
                    val entity = folderList[i]
                    // Example: folders [A, B, C] give root > A > B > C, where A and B are links
                    // carrying their ids and C is a TextView in the primary text color.
                    if (i == folderList.size - 1) {
                        val ab = entity.getName()
                        val context = delegateEntity.getContext()
                        val labelParent = delegateEntity.getBreadcrumbContainer()
                        val label = TextView(context)
                        label.text = ab
                        label.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_primary
                            )
                        )
                        // setPadding takes pixels, so this is 4 px on each side.
                        label.setPadding(4, 0, 4, 0)
                        labelParent.addView(label)
                    } else {
                        breadcrumbBuilder.addMenuLink(entity.getName(), entity.getId())
                    }
                }
                // Posts the task to the scroll view's queue, so it runs after this rebuild has
                // returned.
                container.post(
                    TaskRunnable(
                        container,
                        27
                    )
                )
            }
        }
    }

    /**
     * If the request failed, shows the fallback dialog; if it succeeded, launches the review flow.
     * Either UI step runs only while the activity is neither finishing nor destroyed, and the
     * prompt time is stored only after that step succeeds.
     */
    override fun onComplete(task: Task<Any?>) {
        val reviewManager = target as InAppReviewManager
        val activity = extra as MainActivity
        val reviewClient = payload as ReviewManager
        val successful = task.isSuccessful
        val promptKey = SettingKey.INAPP_REVIEW_LAST_PROMPTED_AT
        if (!successful) {
            val reviewException = task.exception as? ReviewException
            // -100 is used when the exception is missing or is not a ReviewException; the code is
            // only logged.
            val errorCode = if (reviewException != null) reviewException.errorCode else -100
            reviewManager.analytics.tracker.logEvent(null, "review_prompt_request_failed")
            Log.w("InAppReviewManager", "requestReviewFlow failed: code=$errorCode", task.exception)
            val analytics = reviewManager.analytics
            if (!activity.isFinishing && !activity.isDestroyed) {
                try {
                    // If the fallback throws, the method returns at once, so neither the prompt
                    // time nor the fallback-shown event is recorded.
                    reviewManager.showFallback.invoke(activity)
                } catch (e: IllegalStateException) {
                    Log.w("InAppReviewManager", "showFallbackDialog: FragmentManager unavailable", e)
                    analytics.tracker.logEvent(null, "review_prompt_unavailable")
                    return
                } catch (e: Exception) {
                    Log.w("InAppReviewManager", "showFallbackDialog threw", e)
                    analytics.tracker.logEvent(null, "review_prompt_unavailable")
                    return
                }
                val promptStore = reviewManager.promptStore
                val now = System.currentTimeMillis()
                try {
                    // The time is stored after a fallback too, so both paths update the same
                    // last-prompted setting. A failed write is swallowed and the event is still
                    // logged.
                    promptStore.prefs.put(promptKey, now)
                } catch (e: Exception) {
                    // Storing the prompt time is best-effort.
                }
                analytics.tracker.logEvent(null, "review_fallback_dialog_shown")
                return
            }
        } else if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                // The cast of task.result and the launch both sit inside this try. A failure in
                // either skips storing the time and the shown event.
                reviewClient.launchReviewFlow(activity, task.result as ReviewInfo)
                val promptStore = reviewManager.promptStore
                val now = System.currentTimeMillis()
                try {
                    promptStore.prefs.put(promptKey, now)
                } catch (e: Exception) {
                    // Storing the prompt time is best-effort.
                }
                reviewManager.analytics.tracker.logEvent(null, "review_prompt_shown")
                return
            } catch (e: Exception) {
                Log.w("InAppReviewManager", "launchReviewFlow threw", e)
                return
            }
        }
    }

    /**
     * Buys the first product using its first subscription offer; a response code of 0 is
     * BillingResponseCode.OK. A non-OK response, or an OK one with an empty list, passes the
     * response code to the callbacks, so the empty-list case reports 0. A product without
     * subscription offers reports 4.
     */
    override fun onProductDetailsResponse(
        result: BillingResult,
        list: List<ProductDetails>
    ) {
        val billingProcessor = target as BillingProcessor
        val activity = extra as Activity
        val productId = payload as String
        val callback = billingProcessor.callbacks
        if (result.responseCode == 0 && !list.isEmpty()) {
            val product = list[0]
            product.name
            val offers = product.subscriptionOfferDetails
            if (offers != null && !offers.isEmpty()) {
                val offer = offers[0]
                val offerToken = offer.offerToken
                offer.basePlanId
                // Set before the token check, so it stays set even when the exception below is
                // thrown.
                billingProcessor.purchaseSource = productId
                val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                productParams.setProductDetails(product)
                if (TextUtils.isEmpty(offerToken)) {
                    // An empty offer token throws out of this listener instead of being reported
                    // through the callbacks.
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                productParams.setOfferToken(offerToken)
                val productInfo = productParams.build()
                val flowBuilder = BillingFlowParams.newBuilder()
                flowBuilder.setProductDetailsParamsList(Collections.singletonList(productInfo))
                val flowParams = flowBuilder.build()
                billingProcessor.billingClient.launchBillingFlow(activity, flowParams).responseCode
                return
            }
            Log.e("BillingProcessor", "No subscription offers available for: " + product.productId)
            callback?.onError(4)
        } else {
            Log.e("BillingProcessor", "Failed to get product details: " + result.debugMessage)
            callback?.onError(result.responseCode)
        }
    }

    /**
     * Sets the first slot of the shared one-element array so its holder can see the reward was
     * earned. It then logs the completion with the source, or "unknown" if none was given.
     */
    override fun onUserEarnedReward(que: RewardItem) {
        val adManager = target as RewardedAdManager
        val rewarded = extra as BooleanArray
        val source = payload as String?
        rewarded[0] = true
        val analytics = adManager.analytics
        val bundle = Bundle()
        bundle.putString("source", source ?: "unknown")
        analytics.tracker.logEvent(bundle, "rewarded_ad_completed")
    }

    /**
     * Copies the task's outcome into completionSource with trySet calls, which leave a source that
     * is already complete unchanged. A task with neither success nor an exception cancels the
     * token only if the flag was already true; the first such call just sets the flag. The method
     * always returns a finished null task, so the result travels through completionSource.
     */
    override fun then(task: Task<Any?>): Any? {
        val completionSource = target as TaskCompletionSource<Any?>
        val cancelled = extra as AtomicBoolean
        val tokenSource = payload as CancellationTokenSource
        val failure = task.exception
        if (task.isSuccessful) {
            completionSource.trySetResult(task.result)
        } else if (failure != null) {
            completionSource.trySetException(failure)
        } else if (cancelled.getAndSet(true)) {
            tokenSource.cancel()
        }
        return Tasks.forResult<Any?>(null)
    }

}
