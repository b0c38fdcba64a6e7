package app.state

import android.database.Cursor
import android.os.SystemClock
import androidx.work.impl.WorkDatabase_Impl
import cct.CctDestination
import collection.MutableVector
import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkd
import com.google.android.gms.internal.play_billing.zzku
import com.google.android.gms.internal.play_billing.zzli
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.internal.play_billing.zzlq
import common.LifecycleCallback
import common.Preconditions
import crashreport.MiddleOutTrimmer
import effects.EffectScope
import encoding.Encoding
import engine.SourceGenerator
import foundation.Interaction
import http.HttpStack
import layout.MeasurePolicy
import layout.SlotIdSet
import layout.SlotReusePolicy
import lazylayout.ItemContentFactory
import loader.LoadData
import migration.Migration
import modifier.ModifierNode
import net.CacheEntry
import net.DefaultRetryPolicy
import net.NetworkResponse
import net.Request
import net.VolleyLog
import pool.LinkedEntry
import pool.Poolable
import room.DatabaseConfig
import room.FlaggedValue
import room.RoomDatabase
import saver.Saver
import saver.SaverScope
import solver.GoalRow
import solver.SolverVariable
import sqlite.Database
import state.SnapshotStates
import state.State
import state.StructuralPolicy
import transport.TransportRuntime
import trim.StackTraceTrimmer
import uinode.DelegatableNodes
import uinode.DelegatingNode
import uinode.DepthMapInit
import uinode.GlobalPositionAwareNode
import uinode.LayoutNode
import uinode.NodeComparator
import uinode.NodeTreeSet
import work.DatabaseCallback
import workdb.WorkDatabaseDelegate
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

/**
 * Library code that R8 had merged into DataHolder: Compose runtime and ui internals (layout node
 * sets, savers, slot reuse), Glide (data fetcher callbacks, grouped linked map), Volley's network
 * request, Room migrations, ConstraintLayout solver rows and Play Billing's logging transport.
 * Nothing in the app calls them. They are kept here as they were, out of the build (exclude list),
 * so that DataHolder builds with the app's own roles.
 */
private class DataHolderLibraryParts : LifecycleCallback, StackTraceTrimmer, Saver, SlotReusePolicy,
    DataFetcher.DataCallback<Any?> {
    var kind: Int = 0
    var primary: Any? = null
    var secondary: Any? = null

    /** Billing logger: a failure to set up the transport only marks the holder as failed. */
    constructor(context: Context, q1: zzku) : this(2, null, null) {
        // Any failure during transport setup is swallowed. The flag records it and construction
        // still succeeds.
        val l = FlaggedValue()
        try {
            TransportRuntime.initialize(context)
            l.value = TransportRuntime.getInstance().newFactory(CctDestination.INSTANCE)
                .getTransport("PLAY_BILLING_LIBRARY",
                   Encoding("proto"),
                   HttpStack())
        } catch (e: Throwable) {
            l.flag = true
        }
        this.secondary = l
        this.primary = q1
    }

    constructor(q1: Array<StackTraceTrimmer>) : this(4, null, null) {
        this.primary = q1
        this.secondary = MiddleOutTrimmer(1)
    }

    constructor(r: LayoutNode, f0: MeasurePolicy) : this(18, null, null) {
        this.secondary = r
        this.primary = SnapshotStates.mutableStateOf(f0, StructuralPolicy.INSTANCE)
    }

    constructor(r: GoalRow) : this(14, null, null) {
        this.secondary = r
    }

    constructor(q1: HttpStack) : this(10, null, null) {
        val a = com.android.volley.toolbox.a_2()
        this.primary = q1
        this.secondary = a
    }

    constructor(q1: StateOwner, p: Interaction, r: EffectScope) : this(15, null, null) {
        this.primary = q1
        this.secondary = r
    }

    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            9 -> {
                this.primary = HashMap<Any?, Any?>()
                this.secondary = null
            }
            16 -> {
                // The depth map is created on first use without locking, so it must be used from
                // one thread.
                this.primary = lazy(LazyThreadSafetyMode.NONE, DepthMapInit.INSTANCE)
                val k1 = NodeComparator(1)
                this.secondary = NodeTreeSet(k1)
            }
            17 -> {
                // Kind 17 pairs two depth-sorted sets. updateMembership, containsNode and
                // hasPending all read both.
                this.primary = DataHolder(16)
                this.secondary = DataHolder(16)
            }
            20 -> {
                this.primary = MutableVector(arrayOfNulls<LayoutNode>(16))
            }
            25 -> {
                this.primary = MutableVector(arrayOfNulls<Reference<*>>(16))
                this.secondary = ReferenceQueue<Any?>()
            }
            29 -> {
                // Kind 29 is a circular list whose sentinel head is primary, plus a key-to-entry
                // map in secondary. Polled entries sit just after the head, and removeLast takes
                // from the tail first.
                this.primary = LinkedEntry(null)
                this.secondary = HashMap<Any?, Any?>()
            }
            else -> {
                this.primary = SnapshotStates.mutableStateOf(false, StructuralPolicy.INSTANCE)
            }
        }
    }

    constructor(q1: ItemContentFactory) : this(24, null, null) {
        this.primary = q1
        this.secondary = LinkedHashMap<Any?, Any?>()
    }

    constructor(o: Any?) : this(0) {
        this.secondary = SnapshotStates.mutableStateOf(o, StructuralPolicy.INSTANCE)
        SnapshotStates.mutableStateOf(o, StructuralPolicy.INSTANCE)
    }

    override fun onStart() {}

    /**
     * In the saver role, primary is the save function and secondary the restore function.
     */
    override fun save(b: SaverScope, o: Any?): Any? = (primary as (SaverScope, Any?) -> Any?).invoke(b, o)

    override fun onStop() {}

    override fun onLoadFailed(e: Exception) {
        val current = secondary as SourceGenerator
        val pending = primary as LoadData
        val active = current.loadData
        // This reacts only if the generator's current load is still this one. Results from a load
        // that has since been replaced are dropped.
        if (active != null && active === pending) {
            val generator = secondary as SourceGenerator
            val loadData = primary as LoadData
            val callback = generator.callback
            val key = generator.originalKey
            val fetcher = loadData.fetcher
            callback.onDataFetcherFailed(key, e, fetcher, fetcher.dataSource)
        }
    }

    /** Keeps at most 7 reusable slots per content type. */
    override fun getSlotsToRetain(x0: SlotIdSet) {
        val counts = secondary as LinkedHashMap<Any?, Any?>
        // Counts are rebuilt on every call, so the limit applies per pass, not across calls.
        counts.clear()
        val iter = x0.ids.iterator()
        while (iter.hasNext()) {
            val key = (primary as ItemContentFactory).getContentType(iter.next())
            val o = counts[key] as Int?
            val i: Int = if (o == null) 0 else o
            // The eighth and later ids of one content type are removed from the set. Ten ids of
            // one type leave seven.
            if (i == 7) { iter.remove(); continue }
            counts[key] = i + 1
        }
    }

    override fun restore(a: Any?): Any? { return (secondary as (Any?) -> Any?).invoke(a) }

    override fun areCompatible(a: Any?, b: Any?): Boolean { val factory = primary as ItemContentFactory; return factory.getContentType(a) == factory.getContentType(b) }

    override fun trim(stackTraceElements: Array<StackTraceElement>): Array<StackTraceElement> {
        // A trace of up to 1024 elements is returned unchanged.
        if (stackTraceElements.size <= 1024) return stackTraceElements
        val strategies = primary as Array<StackTraceTrimmer>
        var elements = stackTraceElements
        for (i in 0 until 1) { val strategy = strategies[i]; if (elements.size <= 1024) break; elements = strategy.trim(stackTraceElements) }
        // MiddleOutTrimmer runs only if the trace is still over 1024 elements.
        if (elements.size > 1024) elements = (secondary as MiddleOutTrimmer).trim(elements)
        return elements
    }

    override fun onDataReady(a: Any?) {
        val current = secondary as SourceGenerator
        val pending = primary as LoadData
        val active = current.loadData
        if (active != null && active === pending) {
            val generator = secondary as SourceGenerator
            val loadData = primary as LoadData
            val strategy = generator.helper.diskCacheStrategy
            // Null data, or data the disk cache strategy will not cache, goes straight to the
            // callback. Otherwise the data is parked on the generator and the work rescheduled.
            if (a == null || !strategy.isDataCacheable(loadData.fetcher.dataSource)) {
                generator.callback.onDataFetcherReady(loadData.sourceKey, a, loadData.fetcher, loadData.fetcher.dataSource, generator.originalKey)
                return
            }
            generator.dataToCache = a; generator.callback.reschedule(2)
        }
    }

    fun add2(i0: LayoutNode) {
        if (!i0.isAttached()) {
            // Only attached nodes may enter the set. An unattached node throws instead of being
            // added.
            Preconditions.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (secondary as NodeTreeSet).add(i0)
    }

    fun removeNode(i0: LayoutNode): Boolean {
        if (!i0.isAttached()) {
            Preconditions.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (secondary as NodeTreeSet).remove(i0)
    }

    fun updateMembership(i0: LayoutNode, z: Boolean) {
        val second = secondary as DataHolder
        val first = primary as DataHolder
        // With z set, the node goes into both sets. Otherwise it goes into the second set only,
        // and only when the first does not hold it.
        if (z) {
            first.add2(i0)
            second.add2(i0)
        } else if (!(first.secondary as NodeTreeSet).contains(i0)) {
            second.add2(i0)
        }
    }

    fun containsNode(i0: LayoutNode, z: Boolean): Boolean {
        val contains = ((primary as DataHolder).secondary as NodeTreeSet).contains(i0)
        // With z set, only the first set counts. Otherwise a node in either set is found.
        if (z) return contains
        return contains || ((secondary as DataHolder).secondary as NodeTreeSet).contains(i0)
    }


    val currentState: MeasurePolicy
        get() = (primary as State).value as MeasurePolicy

    fun hasPending(): Boolean {
        // This is true while either set holds a node.
        val hasNodeInSubtree =
            !(((secondary as DataHolder).secondary as NodeTreeSet).isEmpty() &&
            ((primary as DataHolder).secondary as NodeTreeSet).isEmpty())
        return hasNodeInSubtree
    }

    fun migrate(b: Database, from: Int, to: Int) {
        val delegate = secondary as WorkDatabaseDelegate
        // A null config skips straight to the check below, which then always throws.
        val config = primary as DatabaseConfig?
        if (config != null) {
            val container = config.migrationContainer
            var path: List<Any?>?
            if (from != to) {
                // Walks the registered migrations towards the target version.
                val upgrade = to > from
                val result = ArrayList<Any?>()
                var start = from
                path = result
                // Each step takes the largest jump one registered migration allows. On upgrade the
                // keys are scanned from the highest down, so going from 1 to 4 with migrations
                // 1→2, 1→3 and 3→4 gives the path 1→3, 3→4.
                while (if (upgrade) start < to else start > to) {
                    val targetNodes = container.migrations[start] as TreeMap<Int, Any?>?
                    var found = false
                    if (targetNodes != null) {
                        // Downgrades scan the keys in ascending order, so the lowest target not
                        // below `to` is taken, which is again the largest jump.
                        val keys = if (upgrade) targetNodes.descendingKeySet() else targetNodes.keys
                        for (key in keys) {
                            val target: Int = key
                            if (if (upgrade) target <= to && target > start else target >= to && target < start) {
                                result.add(targetNodes[key])
                                start = target
                                found = true
                                break
                            }
                        }
                    }
                    if (!found) {
                        // One missing step nulls the whole path, so no partial chain of migrations
                        // ever runs and control falls through to the fallback check below.
                        path = null
                        break
                    }
                }
            } else {
                // Equal versions need no migration. The empty path still drops the FTS triggers,
                // validates the schema and rewrites the master table.
                path = Collections.emptyList<Any?>()
            }
            if (path != null) {
                // Drops the FTS content-sync triggers before the migrations run.
                val triggers = ArrayList<String>()
                // Trigger names are collected and the cursor is closed before any DROP runs, so
                // the schema is not changed while sqlite_master is still being read.
                val c: Cursor = b.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")
                try { while (c.moveToNext()) triggers.add(c.getString(0)) } finally { c.close() }
                for (name in triggers) {
                    if (name.startsWith("room_fts_content_sync_")) b.execSql("DROP TRIGGER IF EXISTS $name")
                }
                for (migration in path) (migration as Migration).migrate(b)
                val existingTables = WorkDatabaseDelegate.validateSchema(b)
                // A schema that still does not match after the migrations fails here, and the
                // value carries the mismatch text.
                check(existingTables.flag) { "Migration didn't properly handle: " + existingTables.value as String }
                // The identity row is written only after validation has passed.
                createRoomMasterTable(b)
                return
            }
        }
        val config2 = primary as DatabaseConfig?
        if (config2 == null || !(from > to && config2.allowDestructiveDowngrade || !config2.requireMigration)) {
            throw IllegalStateException(
                "A migration from $from to $to was required but not found. Please provide " +
                    "the necessary Migration path via " +
                    "RoomDatabase.Builder.addMigration(Migration ...) or allow for " +
                    "destructive migrations via one of the " +
                    "RoomDatabase.Builder.fallbackToDestructiveMigration* methods.")
        }
        // Every table is dropped so that createAllTables below starts from an empty schema.
        b.execSql("DROP TABLE IF EXISTS `Dependency`")
        b.execSql("DROP TABLE IF EXISTS `WorkSpec`")
        b.execSql("DROP TABLE IF EXISTS `WorkTag`")
        b.execSql("DROP TABLE IF EXISTS `SystemIdInfo`")
        b.execSql("DROP TABLE IF EXISTS `WorkName`")
        b.execSql("DROP TABLE IF EXISTS `WorkProgress`")
        b.execSql("DROP TABLE IF EXISTS `Preference`")
        val database: RoomDatabase = delegate.database as WorkDatabase_Impl
        val list = database.callbacks
        if (list != null) { for (index in 0 until list.size) { database.callbacks[index] as DatabaseCallback } }
        WorkDatabaseDelegate.createAllTables(b)
    }

    fun createRoomMasterTable(b: Database) {
        b.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed row id makes INSERT OR REPLACE keep a single row holding the schema identity.
        b.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
    }

    fun logFailure(failure: zzjz?) {
        // A null entry is ignored, and any error while building or sending the entry is logged,
        // never thrown.
        if (failure == null) {
            return
        }
        try {
            val builder: zzli = zzlk.zzc()
            builder.zzo(primary as zzku)
            builder.zza(failure)
            (secondary as FlaggedValue).log(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    fun logSuccess(success: zzkd?) {
        if (success == null) {
            return
        }
        try {
            val builder: zzli = zzlk.zzc()
            builder.zzo(primary as zzku)
            builder.zzm(success)
            (secondary as FlaggedValue).log(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    fun logEvent(event: zzlq) {
        try {
            val logger = secondary as FlaggedValue
            val builder: zzli = zzlk.zzc()
            builder.zzo(primary as zzku)
            builder.zzp(event)
            logger.log(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /** Executes the request, retrying according to its retry policy. */
    fun performRequest(request: Request): NetworkResponse {
        val requestStart = SystemClock.elapsedRealtime()
        // Each pass is one attempt. The loop ends only by returning a response or by throwing.
        while (true) {
            var responseContents: ByteArray? = null
            var httpResponse: com.android.volley.toolbox.a_2? = null
            val retryState: DataHolder = try {
                val cacheEntry: CacheEntry? = request.cacheEntry
                val headers: Map<String, String>
                // With no cached entry there is nothing to revalidate, so no conditional headers
                // are sent.
                if (cacheEntry == null) {
                    headers = Collections.emptyMap()
                } else {
                    val conditionalHeaders = HashMap<String, String>()
                    val etag = cacheEntry.etag
                    if (etag != null) {
                        conditionalHeaders["If-None-Match"] = etag
                    }
                    val lastModified = cacheEntry.lastModified
                    // A zero or negative lastModified counts as unknown, and the header is left
                    // out.
                    if (lastModified > 0L) {
                        // HTTP dates need English names and GMT, hence Locale.US and the GMT zone.
                        // For example, 0 ms formats as "Thu, 01 Jan 1970 00:00:00 GMT".
                        val format: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                        format.timeZone = TimeZone.getTimeZone("GMT")
                        conditionalHeaders["If-Modified-Since"] = format.format(Date(lastModified))
                    }
                    headers = conditionalHeaders
                }
                val response = (primary as HttpStack).executeRequest(request, headers)
                httpResponse = response
                val statusCode = response.a
                val responseHeaders = Collections.unmodifiableList(response.b)
                // Not modified: this returns before any body is read.
                if (statusCode == 304) {
                    SystemClock.elapsedRealtime()
                    return com.bumptech.glide.c_2.z(request, responseHeaders)
                }
                val content = response.d as InputStream?
                responseContents = if (content == null) {
                    ByteArray(0)
                } else {
                    com.bumptech.glide.c_2.B(content, response.c, secondary as com.android.volley.toolbox.a_2)
                }
                val requestLifetime = SystemClock.elapsedRealtime() - requestStart
                // Slow requests are logged even with debug logging off. The 3000 ms is measured
                // from the first attempt, retries included.
                if (VolleyLog.DEBUG || requestLifetime > 3000L) {
                    val size: Any = if (responseContents != null) responseContents.size else "null"
                    VolleyLog.debug("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                            request, requestLifetime, size, statusCode, (request.retryPolicy as DefaultRetryPolicy).currentRetryCount)
                }
                if (statusCode < 200 || statusCode > 299) {
                    // Statuses outside 200–299 become an IOException, so they share the
                    // classification in the catch block with httpResponse and responseContents
                    // already set.
                    throw IOException()
                }
                SystemClock.elapsedRealtime()
                return NetworkResponse(statusCode, responseContents, false, responseHeaders)
            } catch (e: IOException) {
                // Timeouts are always retried, within the limits of the retry policy.
                if (e is SocketTimeoutException) {
                    DataHolder(11, "socket", TimeoutError())
                } else {
                    if (e is MalformedURLException) {
                        // Retrying cannot change a malformed URL, so it is rethrown unchecked at
                        // once.
                        throw RuntimeException("Bad URL " + request.url, e)
                    }
                    val response = httpResponse
                    // A null httpResponse means no response arrived at all, which is treated as a
                    // connection failure.
                    if (response != null) {
                        val statusCode = response.a
                        VolleyLog.error("Unexpected response code %d for %s", statusCode, request.url)
                        val contents = responseContents
                        if (contents != null) {
                            val responseHeaders = Collections.unmodifiableList(response.b)
                            SystemClock.elapsedRealtime()
                            val networkResponse = NetworkResponse(statusCode, contents, false, responseHeaders)
                            // 401 and 403 are retried as auth failures and other 4xx statuses fail
                            // at once. 5xx is retried only if the request allows server-error
                            // retries, and any other status fails as a ServerError.
                            if (statusCode != 401 && statusCode != 403) {
                                if (statusCode >= 400 && statusCode <= 499) {
                                    throw ClientError(networkResponse)
                                }
                                if (statusCode < 500 || statusCode > 599 || !request.shouldRetryServerErrors()) {
                                    throw ServerError(networkResponse)
                                }
                                DataHolder(11, "server", ServerError(networkResponse))
                            } else {
                                DataHolder(11, "auth", AuthFailureError(networkResponse))
                            }
                        } else {
                            // Headers arrived but the body was never read, so the attempt is
                            // retried as a network error.
                            DataHolder(11, "network", NetworkError())
                        }
                    } else {
                        if (!request.shouldRetryConnectionErrors()) {
                            throw NoConnectionError(e)
                        }
                        DataHolder(11, "connection", NoConnectionError())
                    }
                }
            }
            // primary holds the marker prefix and secondary the error to throw, as built by the
            // catch branches above.
            val logPrefix = retryState.primary as String
            val retryPolicy = request.retryPolicy
            val timeoutMs = request.timeoutMs
            try {
                val error = retryState.secondary as VolleyError
                val policy = retryPolicy as DefaultRetryPolicy
                // The counter is raised and the timeout grown before the limit is checked. With
                // 2500 ms and a multiplier of 1.0, the next attempt gets 5000 ms. With
                // maxNumRetries 1 there are two attempts in all, and the second failure rethrows
                // its error.
                val attempt = ++policy.currentRetryCount
                val currentTimeout = policy.currentTimeoutMs
                policy.currentTimeoutMs = currentTimeout + (currentTimeout * policy.backoffMultiplier).toInt()
                if (attempt > policy.maxNumRetries) {
                    throw error
                }
            } catch (e: VolleyError) {
                // timeoutMs was read before this backoff step, so the marker shows the timeout of
                // the attempt that just failed.
                request.addMarker("$logPrefix-timeout-giveup [timeout=$timeoutMs]")
                throw e
            }
            request.addMarker("$logPrefix-retry [timeout=$timeoutMs]")
        }
    }

    /** Takes a value for the given key and moves its entry to the head of the list. */
    fun pollEntry(h: Poolable): Any? {
        val entries = secondary as HashMap<Any?, Any?>
        var d = entries[h] as LinkedEntry?
        if (d == null) {
            d = LinkedEntry(h)
            entries[h] = d
        } else {
            // An entry already exists, so the passed key is not stored and is offered back.
            h.offer()
        }
        // The entry is unlinked, then spliced in right after the head, which marks it as most
        // recently used.
        val previous = d.prev
        previous.next = d.next
        d.next.prev = previous
        d.prev = primary as LinkedEntry
        d.next = d.prev.next
        d.next.prev = d
        d.prev.next = d
        val list = d.values
        val size = list?.size ?: 0
        // Values are taken from the end of the entry's list. An entry with no values yields null
        // but stays in the list and the map.
        return if (size <= 0) null else d.values.removeAt(size - 1)
    }

    /** Adds a value under the given key, appending a new entry at the tail. */
    fun put(h: Poolable, o: Any?) {
        val entries = secondary as HashMap<Any?, Any?>
        var d = entries[h] as LinkedEntry?
        if (d == null) {
            d = LinkedEntry(h)
            d.prev = d
            val head = primary as LinkedEntry
            // A new entry goes just before the head, at the tail, so a key that is put but never
            // polled is the first one removeLast reaches.
            d.prev = head.prev
            d.next = head
            head.prev = d
            d.prev.next = d
            entries[h] = d
        } else {
            h.offer()
        }
        if (d.values == null) {
            d.values = ArrayList()
        }
        // Duplicate values under one key are all kept.
        d.values.add(o)
    }

    /** Removes a value from the least recently used entry, dropping entries left empty. */
    fun removeLast(): Any? {
        val head = primary as LinkedEntry
        // The walk goes from the tail toward the head. Each empty entry is unlinked, dropped from
        // the map and its key offered. It ends with a value, or with null once only the head is
        // left.
        var last = head.prev
        while (true) {
            val isHead = last == head
            val key = last.key
            var removed: Any? = null
            if (isHead) {
                return null
            }
            val values = last.values
            val size = values?.size ?: 0
            if (size > 0) {
                removed = last.values.removeAt(size - 1)
            }
            if (removed != null) {
                return removed
            }
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            (secondary as HashMap<Any?, Any?>).remove(key)
            (key as Poolable).offer()
            // The unlinked entry keeps its own prev pointer, so the walk can still step to the
            // previous entry.
            last = last.prev
        }
    }

    override fun toString(): String {
        when (kind) {
            14 -> {
                val variable = primary as SolverVariable?
                var s = "[ "
                if (variable != null) {
                    var i = 0
                    while (i < 9) {
                        s = com.google.crypto.tink.aead.d_2.q(s).append((primary as SolverVariable).strengthVector[i]).append(" ").toString()
                        i++
                    }
                }
                s = com.google.crypto.tink.aead.d_2.r(s, "] ").append(primary as SolverVariable?).toString()
                return s
            }
            16 -> {
                return (secondary as NodeTreeSet).toString()
            }
            29 -> {
                val sb = StringBuilder("GroupedLinkedMap( ")
                val head = primary as LinkedEntry
                var isFirst = true
                var d = head.next
                while (d != head) {
                    sb.append('{')
                    sb.append(d.key)
                    sb.append(':')
                    sb.append(d.values?.size ?: 0)
                    sb.append("}, ")
                    d = d.next
                    isFirst = false
                }
                // The trailing ", " is removed only if an entry was printed. An empty map prints
                // "GroupedLinkedMap(  )".
                if (!isFirst) sb.delete(sb.length - 2, sb.length)
                sb.append(" )")
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        /** Dispatches global-position callbacks for the node and then for its children. */
        @JvmStatic
        fun visitNodes(i0: LayoutNode) {
            val delegate = i0.layoutDelegate
            // Callbacks fire only for a node that is settled, active and placed. The flag is
            // cleared and the children are visited in every case.
            if (delegate.layoutState == 5 && !delegate.layoutPending && !delegate.measurePending && !i0.isDeactivated && i0.isPlaced()) {
                var current = i0.nodes.head
                // The aggregate mask skips chains with no matching node. 0x100 is the same mask as
                // the 256 passed to requireCoordinator.
                if (current.aggregateChildKindSet and 0x100 != 0) {
                    while (current != null) {
                        if (current.kindSet and 0x100 != 0) {
                            var candidate: ModifierNode? = current
                            var stack: MutableVector? = null
                            while (candidate != null) {
                                if (candidate is GlobalPositionAwareNode) {
                                    candidate.onGloballyPositioned(DelegatableNodes.requireCoordinator(candidate, 256))
                                } else if (candidate.kindSet and 0x100 != 0 && candidate is DelegatingNode) {
                                    var child = candidate.delegate
                                    var count = 0
                                    while (child != null) {
                                        if (child.kindSet and 0x100 != 0) {
                                            count++
                                            if (count == 1) {
                                                candidate = child
                                            } else {
                                                if (stack == null) {
                                                    stack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (candidate != null) {
                                                    stack.add(candidate)
                                                    candidate = null
                                                }
                                                stack.add(child)
                                            }
                                        }
                                        child = child.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                candidate = DelegatableNodes.pop(stack)
                            }
                        }
                        // The walk stops once no later node in the chain carries the mask.
                        if (current.aggregateChildKindSet and 0x100 == 0) break
                        current = current.child
                    }
                }
            }
            i0.needsOnPositionedDispatch = false
            val children = i0.children()
            var i = 0
            val size = children.size
            // Children are visited after the node's own callbacks, so parents are notified before
            // their descendants.
            if (size > 0) { val content = children.content; do { visitNodes(content[i] as LayoutNode); i++ } while (i < size) }
        }
    }
}
