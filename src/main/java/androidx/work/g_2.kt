/*
 * Runs one of several unrelated suspend bodies behind a single function type. p picks the branch
 * and r is cast to the type that branch needs, so a mismatched pair fails with ClassCastException
 * when the body is invoked. Any p outside 0 to 10 falls to the last branch. Most branches end in
 * Unit, while 4 and 5 return the result of the call they make.
 */
package androidx.work

import action.SuspendingAction
import android.content.Context
import android.util.Log
import androidx.lifecycle.q_2
import collector.ForwardingCollector
import crashlytics.SessionsStore
import events.SessionEventsOwner
import flow.CollectibleFlow
import flowinternal.NoOpCollector
import foundation.BringIntoViewNode
import glance.ListSession
import glance.SessionStarter
import glance.WidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.delay
import node.CoordinatorBoundsProvider
import node.DelegatableNodes
import node.NodeTraversal
import relocation.BringIntoViewNodes
import relocation.BringIntoViewParent
import relocation.DefaultBringIntoViewParent
import repository.Repository
import runner.BlockRunner
import runtime.MutableFloatState
import sessions.SessionDetails
import sessions.SessionsDependencies
import sessions.SubscriberName
import ui.ModifierNode
import java.util.Objects

/** Coroutine bodies launched from several places; [p] selects the body, [r] is its captured value. */
class g_2(
    val r: Any?,
    val p: Int,
) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? = when (p) {
        0 -> {
            // The worker's future gets either doWork's result or any Throwable it throws, so a
            // waiter on the future sees the failure.
            val worker = r as CoroutineWorker
            try {
                val result = worker.doWork()
                worker.future.set(result)
            } catch (t: Throwable) {
                worker.future.setException(t)
            }
            Unit
        }
        1 -> {
            // Brings the node into view through the nearest parent that handles it.
            val node: ModifierNode = r as BringIntoViewNode
            // requireCoordinator is only reached once the node is attached, and a detached node
            // requests nothing.
            if (node.node.isAttached) {
                val coordinator = DelegatableNodes.requireCoordinator(node)
                val parent = if (!node.node.isAttached) {
                    null
                } else {
                    NodeTraversal.findAncestor(node, BringIntoViewNodes.TRAVERSE_KEY) as BringIntoViewParent?
                        ?: DefaultBringIntoViewParent(node)
                }
                parent?.bringChildIntoView(coordinator, CoordinatorBoundsProvider(coordinator, 1))
            }
            Unit
        }
        2 -> {
            (r as SuspendingAction)
                .invoke()
            Unit
        }
        3 -> {
            val state = r as MutableFloatState
            // The value is 1.1 from 200 ms to 700 ms, then 1.0. Because delay is cancellable, a
            // cancel during the second wait leaves the state at 1.1.
            delay(200L)
            state.setValue(1.1f)
            delay(500L)
            state.setValue(1.0f)
            Unit
        }
        4 -> {
            // The timestamp passed in is read after the 16 ms wait, and the function's result
            // becomes the branch's result.
            delay(16L)
            (r as (Long) -> Any?).invoke(System.nanoTime())
        }
        5 -> (r as Repository).dataSource.load()
        6 -> {
            val owner = r as SessionEventsOwner
            // collect suspends until the events flow completes, handing each item to a
            // ForwardingCollector bound to the owner with code 2.
            owner.events.collect(ForwardingCollector(owner, 2))
            Unit
        }
        7 -> {
            val subscribers = SessionsDependencies.getRegisteredSubscribers()
            val sessionId = r as String
            for (subscriber in subscribers.values) {
                val details = SessionDetails(sessionId)
                Objects.toString(details)
                Log.isLoggable("FirebaseCrashlytics", 3)
                val store = subscriber.sessionsStore
                // Under the store's lock, the compare, persist and assignment run as one step, and
                // a repeated id skips the write. Persist runs first, so if it throws,
                // currentSessionId keeps the old id and a later call writes again.
                synchronized(store) {
                    if (!Objects.equals(store.currentSessionId, sessionId)) {
                        SessionsStore.persist(store.fileStore, store.ownerId, sessionId)
                        store.currentSessionId = sessionId
                    }
                }
                SubscriberName.CRASHLYTICS.toString()
            }
            Unit
        }
        8 -> {
            (r as CollectibleFlow)
                .collect(NoOpCollector)
            Unit
        }
        9 -> {
            val starter = r as SessionStarter
            val session = ListSession(starter.sessionKey)
            // Only ClosedSendChannelException is caught and logged, and other exceptions from
            // starting the session propagate.
            try {
                SessionStarter.startSession(starter, session)
                Unit
            } catch (e: ClosedSendChannelException) {
                Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", e)
            }
        }
        10 -> {
            val context = r as Context
            val manager = WidgetManager(context)
            val packageName = context.packageName
            // Class names of this app's own widget providers.
            val classNames = manager.appWidgetManager.installedProviders
                .filter { it.provider.packageName == packageName }
                .map { it.provider.className }
                .toSet()
            // Providers from other packages were filtered out above, so an app with no providers
            // passes an empty set.
            manager.dataStore.value.updateData(q_2(classNames, null, 5))
            Unit
        }
        else -> {
            // The block receives its own runner as the argument.
            val runner = r as BlockRunner
            runner.block(runner)
            Unit
        }
    }
}
