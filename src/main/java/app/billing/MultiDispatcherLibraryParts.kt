package app.billing

import com.google.android.gms.tasks.SuccessContinuation
import com.google.firebase.messaging.FirebaseMessaging
import encoding.PayloadEncoding
import eventstore.EventRecordEntry
import eventstore.EventStore
import eventstore.StoreConfig
import eventstore.StoreFunction
import logging.LogHelper
import mapping.PriorityMapper
import metrics.DropReason
import metrics.DroppedEventRecord
import metrics.EventBatch
import metrics.EventStoreSnapshot
import metrics.MetricsState
import metrics.SizeLimit
import metrics.StorageMetrics
import scheduling.EventSource
import shared.IntentDispatcher
import shared.MetricsHolder
import shared.TokenEntry
import sync.CriticalSection
import transport.EncodedPayload
import transport.EventRecord
import transport.EventRecordBuilder
import transport.TransportContext
import android.content.ContentValues
import android.content.SharedPreferences
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import kotlin.math.ceil
import kotlin.math.min

/**
 * Library code that R8 had merged into MultiDispatcher: the datatransport SQLiteEventStore
 * callbacks (apply, execute) and Firebase Messaging's token continuation (then). Nothing in the app
 * calls them. They are kept here as they were, out of the build (exclude list), so that
 * MultiDispatcher builds with the app's own callbacks.
 */
private class MultiDispatcherLibraryParts(val kind: Int, val target: Any?, val extra: Any?, val payload: Any?) {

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
