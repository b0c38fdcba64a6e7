package app.billing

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
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.b_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzbe
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewException
import com.google.firebase.messaging.FirebaseMessaging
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
import breadcrumbs.BreadcrumbBuilder
import breadcrumbs.BreadcrumbHost
import app.util.AppUtils
import compat.ContextCompat
import encoding.PayloadEncoding
import eventstore.EventRecordEntry
import eventstore.EventStore
import eventstore.StoreConfig
import eventstore.StoreFunction
import exportlist.ExportFolderItem
import folders.FolderEntity
import functions.Action1
import app.ui.handlers.GpxExportLoadHandler
import logging.LogHelper
import mapping.PriorityMapper
import metrics.DropReason
import metrics.DroppedEventRecord
import metrics.EventBatch
import metrics.EventStoreSnapshot
import metrics.MetricsState
import metrics.SizeLimit
import metrics.StorageMetrics
import prefs.PrefKey
import app.export.BillingFlowState
import app.export.KmlIo
import app.export.ProductInfo
import review.InAppReviewManager
import reviewclient.AppCache
import reviewdata.ReviewInfo
import scheduling.EventSource
import app.settings.SettingsChangeListener
import app.settings.SettingsFragment
import shared.IntentDispatcher
import shared.MetricsHolder
import shared.TokenEntry
import sync.CriticalSection
import app.tasks.TaskRunnable
import transport.EncodedPayload
import transport.EventRecord
import transport.EventRecordBuilder
import transport.TransportContext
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
    Action1,
    OnUserEarnedRewardListener,
    OnCompleteListener<Any?>,
    CriticalSection,
    StoreFunction,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?> {

    /**
     * call handles kinds 1, 2, 6, 7, 8 and treats every other kind as the breadcrumb case. apply
     * handles 9 (insert event), 10 (read events) and treats every other kind as the metrics
     * snapshot.
     */
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val payload: Any?

    constructor(target: Any?, extra: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.extra = extra
        this.payload = payload
    }

    /**
     * Same fields as the other constructor. Only the parameter order differs, with payload typed
     * as String.
     */
    constructor(target: Any?, payload: String?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.extra = extra
    }

    override fun call(o: Any?) {
        when (kind) {
            1 -> {
                val activity = target as GPXExportActivity
                val callbackMap = extra as LinkedHashMap<String, List<Any?>>
                val cleanName = payload as String
                val folders = o as List<Pair<String, List<FolderEntity>>>
                for (folderInfo in folders) {
                    val folderPath = folderInfo.first
                    val subFolders = folderInfo.second
                    val context = callbackMap[folderPath]
                    if (context != null && !subFolders.isEmpty()) {
                        for (i in subFolders.indices) {
                            val folder = subFolders[i]
                            // Folders already in the list are skipped. This keeps a repeated load
                            // from inserting duplicates.
                            if (activity.findFolderItem(folder.getId()) != null) continue
                            val lastFolder = if (i > 0) {
                                val folderFirst = subFolders[i - 1]
                                activity.findFolderItem(folderFirst.getId())
                            } else {
                                null
                            }

                            // The first new folder goes at the section's insert index. Each later
                            // one goes right after its predecessor, which keeps the folders in
                            // list order.
                            val prevIndex = if (lastFolder == null) {
                                activity.sectionInsertIndex(cleanName)
                            } else {
                                activity.folderTree.positionAfter(lastFolder)
                            }
                            val newFolder = ExportFolderItem(i, 0, folder.getId(), folder.getName(), cleanName)
                            activity.items.add(prevIndex, newFolder)
                            activity.adapter.notifyItemInserted(prevIndex)
                        }
                        // Only the last folder of the group is expanded with the loaded items. If
                        // it cannot be found, the group is skipped.
                        val lastModify =
                            activity.findFolderItem(subFolders[subFolders.size - 1].getId()) ?: continue
                        activity.folderTree.expand(lastModify, context, GpxExportLoadHandler(activity, 2))
                        continue
                    }
                    if (context != null) {
                        // Plain items are inserted at consecutive positions starting at the
                        // section's index. Items already present are skipped.
                        var insertionIndex =
                            if ("favorites" == cleanName) activity.favoritesInsertIndex() else activity.routesInsertIndex()
                        for (item in context) {
                            if (activity.containsItem(item)) continue
                            activity.items.add(insertionIndex, item)
                            activity.adapter.notifyItemInserted(insertionIndex)
                            insertionIndex++
                        }
                    }
                }
                // The section header row is refreshed after its children change.
                activity.adapter.notifyItemChanged(
                    if ("favorites" == cleanName) activity.indexOfHeader(
                        activity.favoritesHeader
                    ) else activity.indexOfHeader(
                        activity.routesHeader
                    )
                )
                activity.refreshState()
            }

            2 -> {
                val mapView = target as RouteMapView
                val activeDialog = extra as ItemListDialogFragment
                val topLeft = payload as Coordinate
                val folderFiles = o as List<Any?>
                RouteMapView.onItemsLoaded(mapView, activeDialog, topLeft, folderFiles)
            }

            6 -> {
                val service = target as OverlayService
                val name = payload as String
                val waypoints = extra as ArrayList<Any>
                val route = o as Route

                // The broadcast carries the trimmed name and the number of points recorded.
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
                // Any failure here is reported to the caller as FAVORITE_NOT_FOUND for the trimmed
                // name.
                AppUtils.sendError(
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

                fragment.selectionPreference.entries = data
                fragment.selectionPreference.entryValues = folders
                // '%' is doubled so the summary text is not read as a format specifier.
                fragment.selectionPreference.summary = entry.replace("%", "%%")
                // The preference is enabled and gets its change listener only after entries and
                // values are in place.
                fragment.selectionPreference.value = favorite_name
                fragment.selectionPreference.isEnabled = true
                fragment.selectionPreference.onPreferenceChangeListener =
                    SettingsChangeListener(fragment, 14)
            }

            else -> {
                val breadcrumbBuilder = target as BreadcrumbBuilder
                val callbackRef = extra as LinearLayout
                val container = payload as HorizontalScrollView
                val folderList = o as List<FolderEntity>
                val delegate = breadcrumbBuilder.host
                // The current name changes only when the path is non-empty. An empty list leaves
                // the previous name.
                if (!folderList.isEmpty()) {
                    breadcrumbBuilder.currentName = folderList.last().getName()
                }
                // The bar is rebuilt from scratch. Root crumb first, then a chevron before every
                // folder.
                callbackRef.removeAllViews()

                val delegateEntity = delegate as BreadcrumbHost
                breadcrumbBuilder.addCrumb(delegateEntity.getString(breadcrumbBuilder.rootTitleRes), null)
                for (i in folderList.indices) {
                    val chevronContext = delegateEntity.getContext()
                    val chevronParent = delegateEntity.getContainer()
                    val chevron = ImageView(chevronContext)
                    chevron.setImageResource(R.drawable.ic_chevron_right)
                    chevron.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    chevronParent.addView(chevron)
                    val entity = folderList[i]
                    // The last folder is shown as a plain label with no id, so the current folder
                    // is not a crumb target. The others become crumbs carrying their ids.
                    if (i == folderList.size - 1) {
                        val ab = entity.getName()
                        val context = delegateEntity.getContext()
                        val labelParent = delegateEntity.getContainer()
                        val label = TextView(context)
                        label.text = ab
                        label.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_primary
                            )
                        )
                        label.setPadding(4, 0, 4, 0)
                        labelParent.addView(label)
                    } else {
                        breadcrumbBuilder.addCrumb(entity.getName(), entity.getId())
                    }
                }
                // Posted so it runs after the new views are laid out.
                container.post(
                    TaskRunnable(
                        container,
                        27
                    )
                )
            }
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            9 -> {
                val db = o as SQLiteDatabase
                val attemptMs = extra as EventRecord
                val eventId = attemptMs.payload
                val backendName = attemptMs.transportName
                val fallbackPriority = payload as TransportContext
                val sizeEstimator = target as EventStore
                // The used size is page_count times page_size. For example, 2048 pages of 4096
                // bytes is 8 MiB.
                val pageCount = sizeEstimator.getDatabase().compileStatement("PRAGMA page_count")
                    .simpleQueryForLong() * sizeEstimator.getDatabase()
                        .compileStatement("PRAGMA page_size").simpleQueryForLong()
                val config = sizeEstimator.config
                val limit = config.maxStorageSize
                // When the store is at or over the limit, nothing is written. The drop is counted
                // under CACHE_FULL and the caller receives -1 instead of a row id.
                if (pageCount >= limit) {
                    sizeEstimator.recordDrop(1L, DropReason.CACHE_FULL, backendName)
                    return -1L
                }
                // An existing transport context row is reused. Otherwise one is inserted with
                // next_request_ms 0, and its new row id becomes the event's context_id.
                val transportId = EventStore.findContextId(db, fallbackPriority)
                val contextId = if (transportId != null) {
                    transportId.toLong()
                } else {
                    val contextValues = ContentValues()
                    contextValues.put("backend_name", fallbackPriority.backendName)
                    contextValues.put("priority", PriorityMapper.toInt(fallbackPriority.priority))
                    contextValues.put("next_request_ms", 0)
                    fallbackPriority.extras?.let { bytes ->
                        contextValues.put("extras", Base64.encodeToString(bytes, Base64.DEFAULT))
                    }
                    db.insert("transport_contexts", null as String?, contextValues)
                }
                val maxBlobSizeLimit = config.maxBlobSize
                val variantValue = eventId.bytes
                // Payloads larger than the blob limit are stored in chunks in event_payloads
                val isSmall = variantValue.size <= maxBlobSizeLimit
                val eventValues = ContentValues()
                eventValues.put("context_id", contextId)
                eventValues.put("transport_name", backendName)
                eventValues.put("timestamp_ms", attemptMs.eventMillis)
                eventValues.put("uptime_ms", attemptMs.uptimeMillis)
                eventValues.put("payload_encoding", eventId.encoding.name)
                eventValues.put("code", attemptMs.code)
                eventValues.put("num_attempts", 0)
                eventValues.put("inline", isSmall)
                // A non-inline row keeps an empty payload. The bytes live only in the chunk rows
                // keyed by this row's id, so the events insert must come before the chunks.
                eventValues.put("payload", if (isSmall) variantValue else ByteArray(0))
                eventValues.put("product_id", attemptMs.productId)
                eventValues.put("pseudonymous_id", attemptMs.pseudonymousId)
                eventValues.put("experiment_ids_clear_blob", attemptMs.experimentIdsClear)
                eventValues.put("experiment_ids_encrypted_blob", attemptMs.experimentIdsEncrypted)
                val primaryKey = db.insert("events", null as String?, eventValues)

                // Payloads over the blob limit go into event_payloads in slices of maxBlobSize
                // bytes, numbered from 1. For example, 2500 bytes with a limit of 1000 gives
                // ceil(2.5) = 3 rows covering [0,1000), [1000,2000) and [2000,2500).
                if (!isSmall) {
                    val parts =
                        ceil(variantValue.size.toDouble() / maxBlobSizeLimit).toInt()
                    var chunkIndex = 1
                    while (chunkIndex <= parts) {
                        val chunkBytes = Arrays.copyOfRange(
                            variantValue, (chunkIndex - 1) * maxBlobSizeLimit,
                            min(chunkIndex * maxBlobSizeLimit, variantValue.size)
                        )
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", primaryKey)
                        chunkValues.put("sequence_num", chunkIndex)
                        chunkValues.put("bytes", chunkBytes)
                        db.insert("event_payloads", null as String?, chunkValues)
                        chunkIndex++
                    }
                }

                val requestedVisitor =
                    Collections.unmodifiableMap(attemptMs.metadata).entries.iterator()
                while (requestedVisitor.hasNext()) {
                    val extraDataEntry = requestedVisitor.next() as MutableMap.MutableEntry<*, *>
                    val metaValues = ContentValues()
                    metaValues.put("event_id", primaryKey)
                    metaValues.put("name", extraDataEntry.key as String)
                    metaValues.put("value", extraDataEntry.value as String)
                    db.insert("event_metadata", null as String?, metaValues)
                }
                return primaryKey
            }

            10 -> {
                val recordList = extra as ArrayList<Any>
                val eventId = payload as TransportContext
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val position = cursor.getLong(0)
                    // Column layout read below: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
                    // encoding name, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
                    // pseudonymous id, 10 and 11 experiment id blobs.
                    val encodingLabel = cursor.getInt(7) != 0
                    val metaHeaders = EventRecordBuilder()
                    metaHeaders.metadata = HashMap()

                    // The transport name is mandatory. A null value stops the whole read with an
                    // exception.
                    val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
                    metaHeaders.transportName = transportName
                    metaHeaders.eventMillis = cursor.getLong(2)
                    metaHeaders.uptimeMillis = cursor.getLong(3)

                    if (encodingLabel) {
                        val encName = cursor.getString(4)
                        // A null encoding name falls back to EventStore.DEFAULT_ENCODING rather
                        // than failing.
                        val bundleInfo = if (encName == null) EventStore.DEFAULT_ENCODING else PayloadEncoding(encName)
                        val payloadData = cursor.getBlob(5)
                        metaHeaders.payload = EncodedPayload(bundleInfo, payloadData)
                    } else {
                        val raw = cursor.getString(4)
                        val bundleQuery = if (raw == null) EventStore.DEFAULT_ENCODING else PayloadEncoding(raw)

                        // Non-inline payloads are reassembled from their ordered chunks
                        val storeManager = target as EventStore
                        // Ordering by sequence_num restores the slice order used on insert.
                        // Concatenating rows in any other order would corrupt the payload.
                        val streams: Cursor = storeManager.getDatabase().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(position.toString()),
                            null as String?,
                            null as String?,
                            "sequence_num"
                        )
                        val finalPayload: ByteArray
                        try {
                            // The first pass sums the chunk sizes so the result array is allocated
                            // once. The second pass copies each chunk at its running offset.
                            var totalBytes = 0
                            val receiverList = ArrayList<ByteArray>()
                            while (streams.moveToNext()) {
                                val chunk = streams.getBlob(0)
                                receiverList.add(chunk)
                                totalBytes += chunk.size
                            }
                            finalPayload = ByteArray(totalBytes)
                            var offset = 0
                            var idx = 0
                            while (idx < receiverList.size) {
                                val b = receiverList[idx]
                                System.arraycopy(b, 0, finalPayload, offset, b.size)
                                offset += b.size
                                idx++
                            }
                        } finally {
                            streams.close()
                        }
                        metaHeaders.payload = EncodedPayload(bundleQuery, finalPayload)
                    }

                    // Optional columns are set on the builder only when not null, so the builder's
                    // own defaults apply otherwise.
                    if (!cursor.isNull(6)) {
                        metaHeaders.code = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        metaHeaders.productId = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        metaHeaders.pseudonymousId = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        metaHeaders.experimentIdsClear = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        metaHeaders.experimentIdsEncrypted = cursor.getBlob(11)
                    }
                    val builtRecord = metaHeaders.build()
                    recordList.add(EventRecordEntry(position, eventId, builtRecord))
                }
                return null
            }

            else -> {
                val dropsBySource = extra as HashMap<String, MutableList<DroppedEventRecord>>
                val holder = payload as MetricsHolder
                val batches = holder.batches as ArrayList<EventBatch>
                val cursor = o as Cursor
                val store = target as EventStore
                while (cursor.moveToNext()) {
                    val sourceName = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    var reason = DropReason.REASON_UNKNOWN
                    // Stored reason codes 1 to 6 map to their drop reasons and 0 means
                    // REASON_UNKNOWN. Any other code is logged and also treated as REASON_UNKNOWN.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD
                        } else if (reasonCode == 2) {
                            reason = DropReason.CACHE_FULL
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR
                        } else {
                            LogHelper.logFormat(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonCode
                            )
                        }
                    }
                    val droppedCount = cursor.getLong(2)
                    // Rows are grouped per source name. Each source gets one EventBatch holding
                    // all of its dropped-count records.
                    if (!dropsBySource.containsKey(sourceName)) {
                        dropsBySource[sourceName] = ArrayList()
                    }
                    dropsBySource[sourceName]!!.add(DroppedEventRecord(droppedCount, reason))
                }
                for (sourceEntry in dropsBySource.entries) {
                    val sourceKey = sourceEntry.key
                    val records = Collections.unmodifiableList(sourceEntry.value as List<DroppedEventRecord>)
                    batches.add(EventBatch(sourceKey, records))
                }
                val now = store.clock.getTime()
                val database = store.getDatabase()
                // The last upload time is read inside a transaction. The transaction is committed
                // only if the read completes, and it is always ended.
                database.beginTransaction()
                val metricsState = try {
                    val stateCursor = database.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()
                    )
                    val state = try {
                        stateCursor.moveToNext()
                        val lastUpload = stateCursor.getLong(0)
                        MetricsState(lastUpload, now)
                    } finally {
                        stateCursor.close()
                    }
                    database.setTransactionSuccessful()
                    state
                } finally {
                    database.endTransaction()
                }
                holder.state = metricsState
                // Storage metrics report current bytes used as page_size times page_count, against
                // the default configuration's maximum.
                val pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxBytes = StoreConfig.DEFAULT.maxStorageSize
                val sizeLimit = SizeLimit(usedBytes, maxBytes)
                holder.storage = StorageMetrics(sizeLimit)
                // The snapshot takes its state, storage and source name from the holder after all
                // three have been set above.
                holder.sourceName = store.nameProvider.get() as String
                return EventStoreSnapshot(
                    holder.state as MetricsState,
                    Collections.unmodifiableList(batches),
                    holder.storage as StorageMetrics,
                    holder.sourceName as String
                )
            }
        }
    }

    override fun execute(): Any? {
        val source = target as EventSource
        val context = extra as TransportContext
        val event = payload as EventRecord
        val store = source.store as EventStore
        val priority = context.priority
        if (Log.isLoggable(LogHelper.tagFor("SQLiteEventStore"), 3)) {
            StringBuilder("Storing event with priority=").append(priority)
        }
        // The event is written in one transaction through the kind 9 path. An upload is then
        // scheduled for this context with attempt number 1, even when the write returned -1 for a
        // full store.
        store.inTransaction(MultiDispatcher(store, event, context, 9)) as Long
        source.uploader.schedule(context, 1, false)
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        val reviewManager = target as InAppReviewManager
        val activity = extra as MainActivity
        val reviewClient = payload as AppCache
        val successful = task.isSuccessful
        val promptKey = PrefKey.INAPP_REVIEW_LAST_PROMPTED_AT
        if (!successful) {
            val reviewException = task.exception as? ReviewException
            // Failures that are not ReviewException are logged with code -100.
            val errorCode = if (reviewException != null) reviewException.a() else -100
            reviewManager.analytics.tracker.logEvent(null, "review_prompt_request_failed")
            Log.w("InAppReviewManager", "requestReviewFlow failed: code=$errorCode", task.exception)
            val analytics = reviewManager.analytics
            // The fallback dialog is shown only while the activity is alive. If showing it throws,
            // the prompt time is not stored and the method returns.
            if (!activity.isFinishing && !activity.isDestroyed) {
                try {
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
                // The prompt time is written only after a dialog or review flow was actually
                // shown.
                try {
                    promptStore.prefs.putLong(promptKey, now)
                } catch (e: Exception) {
                    // Storing the prompt time is best-effort.
                }
                analytics.tracker.logEvent(null, "review_fallback_dialog_shown")
                return
            }
        } else if (!activity.isFinishing && !activity.isDestroyed) {
            // On success the review flow is launched only for a live activity. Any exception from
            // it is logged, and the prompt time is then left unchanged.
            try {
                reviewClient.launchReview(activity, task.result as ReviewInfo)
                val promptStore = reviewManager.promptStore
                val now = System.currentTimeMillis()
                try {
                    promptStore.prefs.putLong(promptKey, now)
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

    override fun onProductDetailsResponse(
        result: BillingResult,
        list: List<ProductDetails>
    ) {
        val billingProcessor = target as BillingProcessor
        val activity = extra as UpgradeActivity
        val productId = payload as String
        val callback = billingProcessor.callback
        // Only a successful response with at least one product proceeds. Otherwise the billing
        // response code is passed to the callback.
        if (result.responseCode == 0 && !list.isEmpty()) {
            val product = list[0]
            product.name
            val offers = product.subscriptionOfferDetails
            // Only the first product and its first subscription offer are used. A product with no
            // offers reports error 4.
            if (offers != null && !offers.isEmpty()) {
                val offer = offers[0]
                val offerToken = offer.offerToken
                offer.basePlanId
                // The product id is recorded before the billing flow is launched.
                billingProcessor.pendingProductId = productId
                val productParams = b_2()
                productParams.a = product
                if (product.oneTimePurchaseOfferDetails != null) {
                    val oneTimeOffer = product.oneTimePurchaseOfferDetails!!
                    if (oneTimeOffer.zzb() != null) {
                        productParams.b = oneTimeOffer.zzb()
                    }
                }
                // An empty offer token throws. A non-empty one replaces any value taken from the
                // one-time offer above, so subscriptions always use the offer token.
                if (TextUtils.isEmpty(offerToken)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                productParams.b = offerToken
                zzbe.zzc(productParams.a, "ProductDetails is required for constructing ProductDetailsParams.")
                if (productParams.a.subscriptionOfferDetails != null) {
                    zzbe.zzc(
                        productParams.b,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions."
                    )
                }
                val productInfo = ProductInfo(productParams)
                val flowBuilder = KmlIo()
                val flowState = BillingFlowState()
                flowState.mode = 0
                flowState.enabled = true
                flowBuilder.state = flowState
                flowBuilder.products = ArrayList(Collections.singletonList(productInfo))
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

    override fun onUserEarnedReward(que: RewardItem) {
        val adManager = target as RewardedAdManager
        val rewarded = extra as BooleanArray
        val source = payload as String?
        rewarded[0] = true
        val analytics = adManager.analytics
        val bundle = Bundle()
        // A null source is logged as "unknown".
        bundle.putString("source", source ?: "unknown")
        analytics.tracker.logEvent(bundle, "rewarded_ad_completed")
    }

    override fun then(task: Task<Any?>): Any? {
        val completionSource = target as TaskCompletionSource<Any?>
        val cancelled = extra as AtomicBoolean
        val tokenSource = payload as CancellationTokenSource
        val failure = task.exception
        if (task.isSuccessful) {
            // The try* setters let the first completion win; later results or failures are
            // ignored.
            completionSource.trySetResult(task.result)
        } else if (failure != null) {
            completionSource.trySetException(failure)
        } else if (cancelled.getAndSet(true)) {
            tokenSource.cancel()
        }
        // The returned task is always a completed task with a null result, whatever happened to
        // the input task.
        return Tasks.forResult<Any?>(null)
    }

    override fun then(o: Any?): Task<Any?> {
        val messaging = target as FirebaseMessaging
        val scope = payload as String
        val previousToken = extra as TokenEntry?
        val token = o as String
        val tokenStore = FirebaseMessaging.c(messaging.b)
        val app = messaging.a
        app.ensureActive()
        // The default app uses an empty key prefix and other apps use their storage key. The
        // cached token is stored under prefix|T|scope|*.
        val prefix = if ("[DEFAULT]" == app.name) "" else app.storageKey()
        val appVersion = messaging.h.d()
        // Writes to the token store are serialized on the store object. commit() makes the write
        // synchronous before any broadcast below.
        synchronized(tokenStore) {
            val serialized = TokenEntry.serialize(System.currentTimeMillis(), token, appVersion)
            if (serialized != null) {
                val editor = (tokenStore.preferences as SharedPreferences).edit()
                editor.putString(prefix + "|T|" + scope + "|*", serialized)
                editor.commit()
            }
        }
        // NEW_TOKEN is broadcast only for the default app, and only when no token was cached
        // before or the token changed.
        if (previousToken == null || token != previousToken.token) {
            val defaultApp = messaging.a
            defaultApp.ensureActive()
            if ("[DEFAULT]" == defaultApp.name) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    defaultApp.ensureActive()
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)
                IntentDispatcher(messaging.b).dispatch(intent)
            }
        }
        return Tasks.forResult<Any?>(token)
    }
}
