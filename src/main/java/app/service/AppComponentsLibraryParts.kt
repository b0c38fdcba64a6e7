package app.service

import android.content.Context
import android.os.Message
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import g7.a0_2
import g7.n_2
import g7.v_2
import java.lang.ref.ReferenceQueue
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext
import n7.x_2
import p.s_2
import sb.o_2
import tg.e0_2
import tg.h0_2
import x.t_2
import x.w0_2


/**
 * Library code that R8 had merged into AppComponents: WorkManager's constraint trackers,
 * appcompat's action mode callback wrapper, CoordinatorLayout's dependency graph, Glide's active
 * resources, a Dagger provider and a Glance message queue. Nothing in the app calls them. They are
 * kept here as they were, out of the build (exclude list), so that AppComponents builds with the
 * app's own preference store.
 */
private class AppComponentsLibraryParts : o.a_2, k8.b_2<Any> {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null

    companion object {
        /**
         * Returns the most recently posted message with the given code, or null if there is none.
         */
        @JvmStatic
        fun findLatestMessage(components: AppComponents, list: ArrayList<Message>, msgCode: Int): Message? {
            val messages = ArrayList<Message>()
            for (m in list) {
                if (m.what == msgCode) {
                    messages.add(m)
                }
            }
            // No message with this code gives null.
            val it = messages.iterator()
            if (!it.hasNext()) {
                return null
            }
            var max = it.next()
            if (it.hasNext()) {
                var maxWhen = max.`when`
                do {
                    val next = it.next()
                    val nextWhen = next.`when`
                    // The strict comparison keeps the earliest of several messages with the same
                    // time; for example, times 5, 9, 9 return the first 9.
                    if (maxWhen < nextWhen) {
                        max = next
                        maxWhen = nextWhen
                    }
                } while (it.hasNext())
            }
            return max
        }

        @JvmField
        var instance: AppComponents? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, taskExecutor: y6.a_2): AppComponents {
            // Only the first call builds the instance, and later calls ignore their context and
            // executor.
            if (instance == null) {
                val components = AppComponents()
                // The application context is kept, so the singleton holds no shorter-lived
                // context.
                val applicationContext = context.applicationContext
                components.first = t6.a_2(applicationContext, taskExecutor)
                components.second = t6.b_2(applicationContext, taskExecutor)
                components.third = t6.f_2(applicationContext, taskExecutor)
                components.fourth = t6.g_2(applicationContext, taskExecutor)
                instance = components
            }
            return instance!!
        }
    }

    /**
     * Action mode layout: first is the callback, second the context, third the wrapper list, and
     * fourth the menu cache.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        this.second = context
        this.first = callback
        this.third = ArrayList<o.f_2>()
        this.fourth = w0_2<Menu, Menu>(0)
    }

    constructor(kind: Int) {
        when(kind) {
            4 -> {
                this.first = x.e_2(0)
                this.second = SparseArray<Any>()
                this.third = t_2<Any, Any?>(null)
                this.fourth = x.e_2(0)
            }
            5 -> {
            this.first = d3.d_2(10)
            this.second = w0_2<Any, ArrayList<Any>>(0)
            this.third = ArrayList<Any>()
            this.fourth = HashSet<Any>()
        }
            else -> {
                // The executor has a single thread, and the task started on it is given this
                // instance.
                val executor = Executors.newSingleThreadExecutor(g7.b_2(0))
                this.second = HashMap<Any, Any?>()
                this.third = ReferenceQueue<Any>()
                this.first = executor
                executor.execute(a6.c_2(this, 8))
            }
        }
    }

    /**
     * Depth-first visit that appends a node after all of its dependencies.
     */
    fun topologicalVisit(node: Any?, meet: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // meet holds finished nodes in output order, and visiting holds the nodes on the current
        // path.
        if (meet.contains(node)) {
            return
        }
        if (visiting.contains(node)) {
            // Reaching a node that is still on the current path means the edges in second form a
            // cycle.
            throw RuntimeException("This graph contains cyclic dependencies")
        }

        // Mark node as being visited
        visiting.add(node)
        var list = (second as w0_2<Any?, ArrayList<Any?>>).get(node)
        // A node with no entry in second is treated as having no outgoing edges.
        if (list == null) {
            list = ArrayList<Any?>()
        }

        // Visit all outgoing edges
        var i = 0
        while (i < list.size) {
            val next = list[i]
            topologicalVisit(next, meet, visiting)
            i++
        }

        // Mark node permanently visited
        visiting.remove(node)
        // A node is added only after all its successors, so for edges a→b and b→c the list becomes
        // [c, b, a].
        meet.add(node)
    }

    fun getActionModeWrapper(mode: o.b_2): o.f_2 {
        val wrappers = third as ArrayList<o.f_2?>
        var i = 0
        val size = wrappers.size
        while (i < size) {
            val wrapper = wrappers.get(i)
            // Wrappers are matched by identity of the mode, so each distinct mode gets one
            // wrapper, which is then reused.
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
            i++
        }
        val context = second as Context
        val newWrapper = o.f_2(context, mode)
        wrappers.add(newWrapper)
        return newWrapper
    }

    override fun get(): Any {
        // Each call resolves all four providers and builds a new o_2.
        val executor = (first as wf.a_2<*>).get() as Executor
        val secondDependency = (second as wf.a_2<*>).get() as p8.d_2
        val thirdDependency = (third as x_2).get() as x_2
        val fourthDependency = (fourth as wf.a_2<*>).get() as q8.b_2
        return o_2(
            executor,
            secondDependency,
            thirdDependency,
            fourthDependency)
    }

    fun sendMessage(messageType: Int) {
        // Drain the pending messages and append the new one
        val list = ArrayList<Message>()
        (third as LinkedBlockingDeque<Message>).drainTo(list)
        val message = Message.obtain(null, messageType, 0, 0)
        list.add(message)
        h0_2.n(
            e0_2.a(first as CoroutineContext),
             null,
             b0.a_2(this, list, null, 23),
             3
        )
    }

    override fun m(mode: o.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val actionModeWrapper = getActionModeWrapper(mode)
        val menus = fourth as w0_2<Menu, Menu>
        // The wrapped menu is cached per menu, so create and prepare pass the same wrapper to the
        // callback.
        var realMenu = menus.get(menu)
        if (realMenu == null) {
            // The menu must be a p.l_2, or the cast throws.
            realMenu = p.a0_2(second as Context, menu as p.l_2)
            menus.put(menu, realMenu)
        }
        return callback.onCreateActionMode(actionModeWrapper, realMenu!!)
    }

    override fun n(mode: o.b_2) {
        (first as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    override fun v(mode: o.b_2, menuItem: MenuItem): Boolean {
        val callback = first as ActionMode.Callback
        return callback.onActionItemClicked(getActionModeWrapper(mode), s_2(second as Context, menuItem as s3.a_2))
    }

    override fun y(mode: o.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val actionModeWrapper = getActionModeWrapper(mode)
        val menus = fourth as w0_2<Menu, Menu>
        var realMenu = menus.get(menu)
        if (realMenu == null) {
            realMenu = p.a0_2(second as Context, menu as p.l_2)
            menus.put(menu, realMenu)
        }
        return callback.onPrepareActionMode(actionModeWrapper, realMenu!!)
    }

    @Synchronized
    fun putCacheEntry(key: e7.f_2, resource: v_2) {
        val result = g7.c_2(key, resource, third as ReferenceQueue<Any>)
        val removed = (second as HashMap<e7.f_2, g7.c_2>).put(key, result)
        if (removed != null) {
            // Clearing c on the replaced entry makes onEntryCleared return early for it.
            removed.c = null
            removed.clear()
        }
    }

    fun onEntryCleared(entry: g7.c_2) {
        val cached: a0_2 = synchronized(this) {
            (second as HashMap<Any?, Any?>).remove(entry.a)
            if (!entry.b) {
                return
            }
            entry.c ?: return
        }
        // This runs after the synchronized block, so n_2.e is called without holding this lock.
        val result = v_2(cached, true, false, entry.a, fourth as n_2)
        (fourth as n_2).e(entry.a, result)
    }
}
