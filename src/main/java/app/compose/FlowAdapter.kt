// AbortFlowException and SafeCollector are internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.compose

import app.flow.FlowCollectorAdapter
import app.flow.FlowEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/**
 * Turns either a delegate Flow or a suspend block into a Flow, and mode picks how collection runs.
 * Mode 0 wraps the collector in FlowEmitter. Mode 1 wraps it in FlowCollectorAdapter with an abort
 * marker. Any other mode runs the stored block against a SafeCollector.
 */
class FlowAdapter : Flow<Any?> {
    /**
     * Modes 2 and above cast source to a suspend block, which only the block constructor stores.
     */
    private val mode: Int
    private val source: Any

    constructor(delegate: Flow<Any?>, mode: Int) {
        this.mode = mode
        source = delegate
    }

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        mode = 2
        source = block
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> (source as Flow<Any?>).collect(FlowEmitter(collector, 1))
            1 -> {
                // The collector aborts with this marker to stop the upstream early
                val sentinel = Any()
                // An IntRef lets the adapter update a count shared by reference during collection.
                val counter = Ref.IntRef()
                try {
                    (source as Flow<Any?>).collect(FlowCollectorAdapter(counter, collector, sentinel))
                } catch (e: AbortFlowException) {
                    // An abort from any other owner is rethrown, so only this collection's early
                    // stop is swallowed.
                    if (e.owner !== sentinel) throw e
                }
            }
            else -> {
                // SafeCollector checks that emissions happen in the collecting coroutine's
                // context.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (source as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs in finally, so it is released even when the block throws.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
