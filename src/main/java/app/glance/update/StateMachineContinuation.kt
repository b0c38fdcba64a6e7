/*
 * Holds the suspended state for AppCache.drive. Each resume stores the result, sets the top bit of
 * countSlot1 and calls drive again with this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.glance.update

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(
    val engine: AppCache,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var countSlot2: AppCache? = null
    var result: Result<Any?> = Result.success(null)
    var countSlot1: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        countSlot1 = countSlot1 or Int.MIN_VALUE
        return engine.drive(this)
    }
}
