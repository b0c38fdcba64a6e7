@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.glance.update

import android.content.Context
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job

/**
 * Library parts of the merged GlanceWidgetUpdater (Glance session and Recomposer internals): a
 * two-argument suspend lambda whose variant picks the body: 0 and 1 run task and input work, 2
 * runs a stored block, 3 runs recomposition. Variant 4, the widget refresh, is GlanceWidgetUpdater.
 */
class GlanceWidgetUpdaterLibraryParts private constructor(
    val variant: Int,
    var flow: Any?,
    var signal: Any?,
    var controller: Any?,
    val context: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * 0 before the body starts and 1 once it has started, so any resume lands in state 1.
     */
    var state: Int = 0
    var receiver: Any? = null

    constructor(context: Context?, completion: Continuation<Any?>?) :
        this(4, null, null, null, context, completion)

    constructor(
        flow: Any?,
        signal: Any?,
        controller: Any?,
        context: Any?,
        completion: Continuation<Any?>?,
        variant: Int,
    ) : this(variant, flow, signal, controller, context, completion)

    constructor(
        recomposer: u0.v1_2?,
        block: u0.u1_2?,
        frameClock: u0.t0_2?,
        completion: Continuation<Any?>?,
    ) : this(3, null, recomposer, block, frameClock, completion)

    /**
     * Each call builds a fresh instance with the same captured fields, so one lambda can be
     * invoked more than once. Variant 4 never keeps the argument.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (variant) {
            0 -> GlanceWidgetUpdaterLibraryParts(flow, signal, controller, context, continuation, 0)
                .also { it.receiver = value } as Continuation<Unit>
            1 -> GlanceWidgetUpdaterLibraryParts(flow, signal, controller, context, continuation, 1)
                .also { it.receiver = value } as Continuation<Unit>
            2 -> GlanceWidgetUpdaterLibraryParts(flow, signal, controller, context, continuation, 2)
                .also { it.receiver = value } as Continuation<Unit>
            3 -> GlanceWidgetUpdaterLibraryParts(signal as u0.v1_2?, controller as u0.u1_2?, context as u0.t0_2?, continuation)
                .also { it.receiver = value } as Continuation<Unit>
            else -> GlanceWidgetUpdaterLibraryParts(context as Context?, continuation) as Continuation<Unit>
        }
    }

    /**
     * Runs the fresh instance, so this instance's state stays at 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as GlanceWidgetUpdaterLibraryParts).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (state) {
            0 -> {
                result.getOrThrow()
                // State advances before the body starts, so a resume after suspension takes branch
                // 1 instead of restarting.
                state = 1
                if (variant == 2) {
                    val scope = receiver as CoroutineScope
                    val host = signal as g5.z_2
                    val outerScope = controller as CoroutineScope
                    val block = flow as (Any?, Any?) -> Any?
                    val reference = context as AtomicReference<*>
                    val sessionScope = g5.e0_2(scope, host, outerScope, block, reference)
                    // The stored block takes this lambda as its continuation and its result is returned as is.
                    return block(sessionScope, this)
                }
                // execute runs with this lambda as its completion. When it suspends, the marker is
                // passed up and the result arrives later through branch 1.
                val outcome = suspend<Any?> { execute() }.startCoroutineUninterceptedOrReturn(this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return outcome
                }
                return Unit
            }
            1 -> {
                val value = result.getOrThrow()
                // Only variant 2 hands back the block's value. Every other variant completes with
                // Unit.
                return if (variant == 2) value else Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    private suspend fun execute() {
        when (variant) {
            0 -> {
                val settings = controller as TaskSettings
                val owner = signal as TaskOwner
                val runner = flow as TaskRunner
                val scope = receiver as HandlerScope
                runner.session = TaskOwner.sessionFor(owner, settings)
                val job = context as Job
                val onStart = StartAction(owner, job, scope, 0)
                val onFinish = FinishAction(owner, runner, settings, 0)
                runner.runWith(onStart, onFinish)
            }
            1 -> {
                val scope = receiver as CoroutineScope
                val target = flow as z1.z_2
                val inputState = signal as b0.v_2
                val handler = controller as a0.a1_2
                val cache = context as AppCache
                val block = InputBlock(scope, inputState, handler, cache, null)
                a.a_2.h(target, block)
            }
            3 -> runRecomposition()
        }
    }

    private suspend fun runRecomposition() {
        val callingJob = (receiver as CoroutineScope).coroutineContext.job
        u0.v1_2.u(signal as u0.v1_2, callingJob)
        val recomposer = signal as u0.v1_2
        val observerHandle = e1.t_2.g(a0.n0(recomposer, 12))
        val info = recomposer.v
        // Append this recomposer's info to the shared running set, retrying when another writer got in first.
        while (true) {
            val running = u0.v1_2.w
            val current = running.value
            var updated = current as a1.b_2
            val endOfChain = b1.b_2.a
            val links = updated.s
            // A set that already holds info is left unchanged, which ends the loop without a
            // write.
            if (!links.containsKey(info)) {
                // The first entry is both first and last, with both of its links pointing at the
                // end marker.
                if (updated.isEmpty()) {
                    val newLinks = links.h(info, a1.a_2(endOfChain, endOfChain))
                    updated = a1.b_2(info, info, newLinks)
                } else {
                    // Otherwise the old last entry gains info as its next link, and info becomes
                    // the new last, linking back to it.
                    val last = updated.r
                    val lastLinks = links.get(last)!!
                    val previous = (lastLinks as a1.a_2).a
                    val newLinks = links.h(last, a1.a_2(previous, info)).h(info, a1.a_2(last, endOfChain))
                    val first = updated.q
                    updated = a1.b_2(first, info, newLinks)
                }
            }
            // The identity check skips the write when nothing changed. A failed compareAndSet
            // rereads the set and retries.
            if (current === updated || running.compareAndSet(current, updated)) {
                break
            }
        }
        try {
            val owner = signal as u0.v1_2
            // The list is copied under the owner's lock and iterated outside it.
            val compositions = synchronized(owner.c) { owner.A() }
            val size = compositions.size
            for (i in 0 until size) {
                (compositions[i] as u0.u_2).s()
            }
            val block = controller as u0.u1_2
            val frameClock = context as u0.t0_2
            coroutineScope(androidx.work.f_2(block, frameClock, null, 12) as suspend CoroutineScope.() -> Any?)
        } finally {
            observerHandle.e()
            val owner = signal as u0.v1_2
            synchronized(owner.c) {
                // d is cleared only if it still holds this call's job, so a job stored by a later
                // call stays in place.
                if (owner.d === callingJob) {
                    owner.d = null
                }
                owner.x()
            }
            u0.z0_2.b((signal as u0.v1_2).v)
        }
    }
}
