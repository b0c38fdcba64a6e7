/*
 * Wraps a two-argument suspending block that records completion on an AppCache. invoke builds a
 * fresh copy through create and runs it at once. Depending on slot, that copy sets doneA or doneB
 * and then posts to signal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.glance.update

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class CompletionFlagSetter(
    val host: AppCache,
    completion: Continuation<Any?>?,
    val slot: Int,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as CompletionFlagSetter).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Slots 0 to 6 carry over unchanged. Any other value, negative ones included, becomes 7,
        // which invokeSuspend treats like 0 and 3 by setting doneA.
        val nextSlot = when (slot) {
            0, 1, 2, 3, 4, 5, 6 -> slot
            else -> 7
        }
        return CompletionFlagSetter(host, completion as Continuation<Any?>, nextSlot) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed resume rethrows here, before any flag is set.
        result.getOrThrow()
        when (slot) {
            1, 2, 4, 5, 6 -> host.doneB = true
            else -> host.doneA = true
        }
        host.signal.post(null)
        return Unit
    }
}
