package app.library.version

import activityresult.ResultCallback
import animation.PrivacyModeListener
import billing.AdHostController
import com.google.android.gms.tasks.OnCompleteListener
import calls.RequestSource
import graphics.OutlineShape
import inject.InfoState
import modelload.FetcherFactory
import modelload.ResourceDecoderFactory
import viewactions.ViewAction
import webbridge.WebViewFactoryBridge
import widgets.HoverListener
import widgets.ItemCallback
import widgets.PopupCallback
import actions.CompletionAction
import activityresult.ActivityResultData
import adcache.AdCache
import ads.AdSlot
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.x0_2
import animation.FloatAnimSpec
import animation.FloatSpring
import boundary.ReflectionBridge
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.d_2
import com.bumptech.glide.load.data.j_2
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Task
import connection.DefaultPlanner
import connection.Planner
import connection.PooledConnection
import coroutines.CancellableTaskContinuation
import dialogs.MessageDialogListener
import engine.JobFactory
import engine.JobListener
import executors.TaskExecutor
import graphics.GraphicsPath
import graphics.OutlineData
import graphics.PathOutline
import inject.AnalyticsLogger
import interstitials.InterstitialEntry
import java.io.IOException
import java.util.Arrays
import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuEntry
import menu.MenuInfo
import menu.MenuModel
import modelload.AssetLoader
import modelload.Loader
import modelload.LoaderRegistry
import network.HandlerExecutor
import network.NetRequest
import network.NetResponse
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import policies.DefaultPolicy
import providers.ContextProvider
import rewarded.RewardedEntry
import runnables.ActionRunnable
import schema.ColumnSpec
import schema.ForeignKeySpec
import schema.IndexSpec
import schema.TableSpec
import sqlite.SqlDatabase
import strategies.DefaultStrategy
import transport.SchemaOpenHelper
import units.Direction
import units.ScreenDensity
import widgets.ValueBundle


/**
 * Library code that R8 had merged into MigrationHelper: WorkManager's Room schema (createTables,
 * validateMigration), OkHttp's route planner, androidx.webkit's boundary bridge, Play Billing's
 * proxy activity result, Glide loaders and job factory, appcompat's cascading menu callbacks,
 * DrawerLayout's dismiss action, Volley's response delivery, Compose springs and outlines, the
 * coroutines Task continuation and the ad adapters' load-cache entries. Nothing in the app calls
 * them. They are kept here as they were, out of the build (exclude list), so that MigrationHelper
 * builds with the app's own callbacks.
 */
private class MigrationHelperLibraryParts(val type: Int, val target: Any?) : PrivacyModeListener, ResultCallback,
        OnCompleteListener<Any?>, AdHostController, WebViewFactoryBridge, RequestSource, PopupCallback, ItemCallback,
        ViewAction, OutlineShape, ResourceDecoderFactory, FetcherFactory, InfoState, HoverListener {

    /**
     * Type 3 wraps the handler so that deliverResponse can post work onto its thread.
     */
    constructor(handler: Handler?) : this(3, HandlerExecutor(handler, 0))

    /**
     * Type 1 holds a spring built from the value with a fixed 0.01f second argument, and
     * get(index) returns it.
     */
    constructor(value: Float) : this(1, FloatSpring(value, 0.01f))

    companion object {
        /** Creates the WorkManager tables and the Room master table. */
        @JvmStatic
        fun createTables(db: SqlDatabase) {
            // Dependency references WorkSpec before WorkSpec exists. SQLite checks foreign keys
            // only when rows change, so creation order does not matter. IF NOT EXISTS makes a
            // rerun on an existing database leave its tables and indexes untouched.
            db.execute("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            db.execute("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            db.execute("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // The fixed id 42 means each run overwrites the single row instead of adding another.
            db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
        }

        /** Compares every WorkManager table in [db] with the expected schema. */
        @JvmStatic
        fun validateMigration(db: SqlDatabase): MessageDialogListener {
            // Each spec must mirror the SQL in createTables. The first argument follows the
            // column's place in the PRIMARY KEY (1, 2, or 0 when not in it), and the boolean
            // follows NOT NULL. A column changed in one place but not the other makes validation
            // fail.
            val dependencyColumns = HashMap<String, ColumnSpec>(2)
            dependencyColumns.put("work_spec_id", ColumnSpec(1, "work_spec_id", "TEXT", null, true, 1))
            dependencyColumns.put("prerequisite_id", ColumnSpec(2, "prerequisite_id", "TEXT", null, true, 1))
            val dependencyForeignKeys = HashSet<ForeignKeySpec>(2)
            dependencyForeignKeys.add(ForeignKeySpec("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"),
                    Arrays.asList("id")))
            dependencyForeignKeys.add(ForeignKeySpec("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"),
                    Arrays.asList("id")))
            val dependencyIndices = HashSet<IndexSpec>(2)
            dependencyIndices.add(IndexSpec(Arrays.asList("work_spec_id"), "index_Dependency_work_spec_id", false))
            dependencyIndices.add(IndexSpec(Arrays.asList("prerequisite_id"), "index_Dependency_prerequisite_id", false))
            val dependencyExpected = TableSpec("Dependency", dependencyColumns, dependencyForeignKeys, dependencyIndices)
            val dependencyFound = TableSpec.read(db, "Dependency")
            // Returns at the first table that differs, so later tables are not checked. The
            // message carries both the expected and the found description.
            if (dependencyExpected != dependencyFound) {
                return MessageDialogListener(false,
                        "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + dependencyExpected + "\n Found:\n" + dependencyFound)
            }
            // There are 25 entries, one per WorkSpec column. Only id is in the primary key, so
            // only id gets position 1.
            val workSpecColumns = HashMap<String, ColumnSpec>(25)
            workSpecColumns.put("id", ColumnSpec(1, "id", "TEXT", null, true, 1))
            workSpecColumns.put("state", ColumnSpec(0, "state", "INTEGER", null, true, 1))
            workSpecColumns.put("worker_class_name", ColumnSpec(0, "worker_class_name", "TEXT", null, true, 1))
            // Passes false because this column has no NOT NULL in the CREATE statement, as with
            // required_network_type and content_uri_triggers.
            workSpecColumns.put("input_merger_class_name", ColumnSpec(0, "input_merger_class_name", "TEXT", null, false, 1))
            workSpecColumns.put("input", ColumnSpec(0, "input", "BLOB", null, true, 1))
            workSpecColumns.put("output", ColumnSpec(0, "output", "BLOB", null, true, 1))
            workSpecColumns.put("initial_delay", ColumnSpec(0, "initial_delay", "INTEGER", null, true, 1))
            workSpecColumns.put("interval_duration", ColumnSpec(0, "interval_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("flex_duration", ColumnSpec(0, "flex_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("run_attempt_count", ColumnSpec(0, "run_attempt_count", "INTEGER", null, true, 1))
            workSpecColumns.put("backoff_policy", ColumnSpec(0, "backoff_policy", "INTEGER", null, true, 1))
            workSpecColumns.put("backoff_delay_duration", ColumnSpec(0, "backoff_delay_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("period_start_time", ColumnSpec(0, "period_start_time", "INTEGER", null, true, 1))
            workSpecColumns.put("minimum_retention_duration", ColumnSpec(0, "minimum_retention_duration", "INTEGER", null, true, 1))
            workSpecColumns.put("schedule_requested_at", ColumnSpec(0, "schedule_requested_at", "INTEGER", null, true, 1))
            workSpecColumns.put("run_in_foreground", ColumnSpec(0, "run_in_foreground", "INTEGER", null, true, 1))
            workSpecColumns.put("out_of_quota_policy", ColumnSpec(0, "out_of_quota_policy", "INTEGER", null, true, 1))
            workSpecColumns.put("required_network_type", ColumnSpec(0, "required_network_type", "INTEGER", null, false, 1))
            workSpecColumns.put("requires_charging", ColumnSpec(0, "requires_charging", "INTEGER", null, true, 1))
            workSpecColumns.put("requires_device_idle", ColumnSpec(0, "requires_device_idle", "INTEGER", null, true, 1))
            workSpecColumns.put("requires_battery_not_low", ColumnSpec(0, "requires_battery_not_low", "INTEGER", null, true, 1))
            workSpecColumns.put("requires_storage_not_low", ColumnSpec(0, "requires_storage_not_low", "INTEGER", null, true, 1))
            workSpecColumns.put("trigger_content_update_delay",
                    ColumnSpec(0, "trigger_content_update_delay", "INTEGER", null, true, 1))
            workSpecColumns.put("trigger_max_content_delay", ColumnSpec(0, "trigger_max_content_delay", "INTEGER", null, true, 1))
            workSpecColumns.put("content_uri_triggers", ColumnSpec(0, "content_uri_triggers", "BLOB", null, false, 1))
            val workSpecForeignKeys = HashSet<ForeignKeySpec>(0)
            val workSpecIndices = HashSet<IndexSpec>(2)
            workSpecIndices.add(IndexSpec(Arrays.asList("schedule_requested_at"), "index_WorkSpec_schedule_requested_at",
                    false))
            workSpecIndices.add(IndexSpec(Arrays.asList("period_start_time"), "index_WorkSpec_period_start_time", false))
            val workSpecExpected = TableSpec("WorkSpec", workSpecColumns, workSpecForeignKeys, workSpecIndices)
            val workSpecFound = TableSpec.read(db, "WorkSpec")
            if (workSpecExpected != workSpecFound) {
                return MessageDialogListener(false,
                        "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + workSpecExpected + "\n Found:\n" + workSpecFound)
            }
            val workTagColumns = HashMap<String, ColumnSpec>(2)
            workTagColumns.put("tag", ColumnSpec(1, "tag", "TEXT", null, true, 1))
            workTagColumns.put("work_spec_id", ColumnSpec(2, "work_spec_id", "TEXT", null, true, 1))
            val workTagForeignKeys = HashSet<ForeignKeySpec>(1)
            workTagForeignKeys.add(ForeignKeySpec("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"),
                    Arrays.asList("id")))
            val workTagIndices = HashSet<IndexSpec>(1)
            workTagIndices.add(IndexSpec(Arrays.asList("work_spec_id"), "index_WorkTag_work_spec_id", false))
            val workTagExpected = TableSpec("WorkTag", workTagColumns, workTagForeignKeys, workTagIndices)
            val workTagFound = TableSpec.read(db, "WorkTag")
            if (workTagExpected != workTagFound) {
                return MessageDialogListener(false,
                        "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + workTagExpected + "\n Found:\n" + workTagFound)
            }
            val systemIdColumns = HashMap<String, ColumnSpec>(2)
            systemIdColumns.put("work_spec_id", ColumnSpec(1, "work_spec_id", "TEXT", null, true, 1))
            systemIdColumns.put("system_id", ColumnSpec(0, "system_id", "INTEGER", null, true, 1))
            val systemIdForeignKeys = HashSet<ForeignKeySpec>(1)
            systemIdForeignKeys.add(ForeignKeySpec("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"),
                    Arrays.asList("id")))
            // Stays empty because createTables makes no index on SystemIdInfo, and WorkProgress
            // and Preference match the same way.
            val systemIdIndices = HashSet<IndexSpec>(0)
            val systemIdExpected = TableSpec("SystemIdInfo", systemIdColumns, systemIdForeignKeys, systemIdIndices)
            val systemIdFound = TableSpec.read(db, "SystemIdInfo")
            if (systemIdExpected != systemIdFound) {
                return MessageDialogListener(false,
                        "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + systemIdExpected + "\n Found:\n" + systemIdFound)
            }
            val workNameColumns = HashMap<String, ColumnSpec>(2)
            workNameColumns.put("name", ColumnSpec(1, "name", "TEXT", null, true, 1))
            workNameColumns.put("work_spec_id", ColumnSpec(2, "work_spec_id", "TEXT", null, true, 1))
            val workNameForeignKeys = HashSet<ForeignKeySpec>(1)
            workNameForeignKeys.add(ForeignKeySpec("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"),
                    Arrays.asList("id")))
            val workNameIndices = HashSet<IndexSpec>(1)
            workNameIndices.add(IndexSpec(Arrays.asList("work_spec_id"), "index_WorkName_work_spec_id", false))
            val workNameExpected = TableSpec("WorkName", workNameColumns, workNameForeignKeys, workNameIndices)
            val workNameFound = TableSpec.read(db, "WorkName")
            if (workNameExpected != workNameFound) {
                return MessageDialogListener(false,
                        "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + workNameExpected + "\n Found:\n" + workNameFound)
            }
            val workProgressColumns = HashMap<String, ColumnSpec>(2)
            workProgressColumns.put("work_spec_id", ColumnSpec(1, "work_spec_id", "TEXT", null, true, 1))
            workProgressColumns.put("progress", ColumnSpec(0, "progress", "BLOB", null, true, 1))
            val workProgressForeignKeys = HashSet<ForeignKeySpec>(1)
            workProgressForeignKeys.add(ForeignKeySpec("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"),
                    Arrays.asList("id")))
            val workProgressIndices = HashSet<IndexSpec>(0)
            val workProgressExpected = TableSpec("WorkProgress", workProgressColumns, workProgressForeignKeys, workProgressIndices)
            val workProgressFound = TableSpec.read(db, "WorkProgress")
            if (workProgressExpected != workProgressFound) {
                return MessageDialogListener(false,
                        "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + workProgressExpected + "\n Found:\n" + workProgressFound)
            }
            val preferenceColumns = HashMap<String, ColumnSpec>(2)
            preferenceColumns.put("key", ColumnSpec(1, "key", "TEXT", null, true, 1))
            preferenceColumns.put("long_value", ColumnSpec(0, "long_value", "INTEGER", null, false, 1))
            val preferenceForeignKeys = HashSet<ForeignKeySpec>(0)
            val preferenceIndices = HashSet<IndexSpec>(0)
            val preferenceExpected = TableSpec("Preference", preferenceColumns, preferenceForeignKeys, preferenceIndices)
            val preferenceFound = TableSpec.read(db, "Preference")
            if (preferenceExpected != preferenceFound) {
                return MessageDialogListener(false,
                        "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + preferenceExpected + "\n Found:\n" + preferenceFound)
            }
            // Reached only when all seven tables match.
            return MessageDialogListener(true, null)
        }
    }

    /**
     * Tries plans until one connects, running out of routes throws, or the call is canceled.
     */
    override fun find(): PooledConnection {
        var firstException: IOException? = null
        while (!(target as DefaultPlanner).call.canceled) {
            try {
                val plan = (target as DefaultPlanner).plan()
                if (!plan.isReady()) {
                    // TLS is tried only when TCP produced neither a follow-up plan nor a failure.
                    var result = plan.connectTcp()
                    if (result.nextPlan == null && result.failure == null) {
                        result = plan.connectTls()
                    }
                    val nextPlan = result.nextPlan
                    val failure = result.failure
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        (target as DefaultPlanner).deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                // A ready plan skips connecting and goes straight to success handling.
                return plan.handleSuccess()
            } catch (e: IOException) {
                // Keep the first failure and attach later ones to it.
                val previous = firstException
                if (previous == null) {
                    firstException = e
                } else {
                    previous.addSuppressed(e)
                }
                // With no routes left, the first failure is thrown, carrying the later ones as
                // suppressed exceptions. previous is null only when e was the first failure.
                if (!(target as DefaultPlanner).hasNext(null)) {
                    throw previous ?: e
                }
            }
        }
        // Reached only when the loop sees the call canceled.
        throw IOException("Canceled")
    }

    override fun createWebView(webview: WebView?): WebViewProviderBoundaryInterface? {
        return ReflectionBridge.castTo(
                WebViewProviderBoundaryInterface::class.java,
                (target as WebViewProviderFactoryBoundaryInterface).createWebView(webview)) as WebViewProviderBoundaryInterface?
    }

    /**
     * The receiver gets the response code whether or not the flow succeeded. Success means
     * resultCode -1 (RESULT_OK) and responseCode 0, and anything else is logged. The activity
     * finishes on every path.
     */
    override fun onBillingResult(result: Any?) {
        val activity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResultData
        val data = activityResult.data
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").responseCode
        val receiver = activity.r
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        if (resultCode != -1 || responseCode != 0) {
            zze.zzl("ProxyBillingActivityV2",
                    "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: "
                    + responseCode)
        }
        activity.finish()
    }

    /**
     * The bundle slots map in order to the JobFactory parameters. Every cast is nullable, so a
     * null slot passes through as null.
     */
    override fun createState(): Any {
        val bundle = target as ValueBundle
        return JobFactory(bundle.first as TaskExecutor?, bundle.second as TaskExecutor?, bundle.third as TaskExecutor?,
                bundle.fourth as TaskExecutor?, bundle.fifth as JobListener?, bundle.sixth as JobListener?, bundle.seventh as x0_2?)
    }

    /**
     * Type 18 builds from the analytics context. All other types open the schema helper at its
     * current SCHEMA_VERSION.
     */
    override fun get(): Any {
        when (type) {
            18 -> {
                val context = (target as AnalyticsLogger).context as Context?
                val policy = DefaultPolicy(1)
                val strategy = DefaultStrategy(1)
                return x0_2(context, policy, strategy, 25)
            }
            else -> {
                val context = (target as ContextProvider).get() as Context?
                val schemaVersion = SchemaOpenHelper.SCHEMA_VERSION
                return SchemaOpenHelper(context, schemaVersion, "com.google.android.datatransport.events")
            }
        }
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        return ReflectionBridge.castTo(
                StaticsBoundaryInterface::class.java,
                (target as WebViewProviderFactoryBoundaryInterface).getStatics()) as StaticsBoundaryInterface?
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        return ReflectionBridge.castTo(
                WebkitToCompatConverterBoundaryInterface::class.java,
                (target as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()) as WebkitToCompatConverterBoundaryInterface?
    }

    /**
     * Type 20 reads through the AssetManager and passes itself as the fetcher factory, which is
     * createFetcher below. Other types read Resources through the registry's
     * Uri-to-AssetFileDescriptor loader.
     */
    override fun createLoader(registry: LoaderRegistry): Loader {
        when (type) {
            20 -> return AssetLoader(0, target as AssetManager?, this)
            else -> return AssetLoader(target as Resources?, registry.build(Uri::class.java, AssetFileDescriptor::class.java))
        }
    }

    override fun closeDrawer(view: View?): Boolean {
        val drawerLayout = target as DrawerLayout
        // Returns false without touching the layout unless both checks pass.
        if (DrawerLayout.k(view) && drawerLayout.f(view) != 2) {
            drawerLayout.b(view, true)
            return true
        }
        return false
    }

    override fun routePlanner(): Planner {
        return target as DefaultPlanner
    }

    /**
     * Size, direction and density are ignored: the outline depends only on the path.
     */
    override fun createSourceContext(size: Long, direction: Direction?, density: ScreenDensity?): OutlineData {
        return PathOutline(target as GraphicsPath?)
    }

    /**
     * Removes only callbacks posted with this menu as the token, which is the token schedulePost
     * uses.
     */
    override fun removeCallbacks(menuModel: MenuModel?, item: MenuItem?) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menuModel)
    }

    override fun getFeatures(): Array<String>? {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun createFetcher(assetManager: AssetManager?, path: String?): d_2 {
        return j_2(assetManager, path, 0)
    }

    override fun onAdLoaded() {
        when (type) {
            6 -> {
                val action = target as ActionRunnable
                (action.third as AdCache).entries.put((action.second as AdSlot).key, action.first as InterstitialEntry?)
                return
            }
            13 -> {
                val action = target as ActionRunnable
                (action.third as AdCache).entries.put((action.second as AdSlot).key, action.first as RewardedEntry?)
                return
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val continuation = target as CancellableTaskContinuation<Any?>
        // Failure is checked first, then cancellation, so the result is read only from a task that
        // neither failed nor was canceled.
        val exception = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
                return
            }
            continuation.resumeWith(Result.success(task.result))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    /**
     * Clears every pending callback (a null token matches all) before looking up the hovered menu.
     * If the menu is not shown, nothing new is posted.
     */
    override fun schedulePost(menuModel: MenuModel?, entry: MenuEntry?) {
        val popup = target as CascadingPopup
        val handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val shownMenus = popup.shownMenus
        val size = shownMenus.size
        var index = 0
        while (true) {
            // The index becomes -1 when no shown menu is the same instance as menuModel; identity
            // is compared, not equality.
            if (index >= size) {
                index = -1
                break
            }
            if (menuModel === (shownMenus[index] as MenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        // The hover runnable gets the menu shown after the hovered one, if any.
        val nextInfo = if (index < shownMenus.size) shownMenus[index] as MenuInfo else null
        // Runs 200 ms after now on the uptime clock. menuModel is the token, so
        // removeCallbacks(menuModel) can cancel it.
        handler.postAtTime(HoverRunnable(this, nextInfo, entry, menuModel, 0), menuModel, SystemClock.uptimeMillis() + 200L)
    }

    fun deliverResponse(request: NetRequest, response: NetResponse?, action: CompletionAction?) {
        // Marking and the marker happen on the caller's thread, before the action is queued on the
        // handler.
        request.markDelivered()
        request.addMarker("post-response")
        (target as HandlerExecutor).execute(ActionRunnable(request, response, action, 2))
    }

    /**
     * The index is ignored: every index gets the same spring.
     */
    override fun get(index: Int): FloatAnimSpec {
        return target as FloatSpring
    }
}
