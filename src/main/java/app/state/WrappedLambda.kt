/*
 * Adapts a one-argument function: kind 0 passes a numeric argument as Long, and any other kind
 * applies a snapshot request and records the result's id globally.
 */
package app.state

import snapshot.ApplyResult
import snapshot.GlobalSnapshotState
import snapshot.SnapshotRequest

class WrappedLambda(private val function: (Any?) -> Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            val a = function.invoke((p as Number).toLong())
            a
        }
        else -> {
            val f = function.invoke(p as SnapshotRequest?) as ApplyResult
            // The lock guards the global update.
            synchronized(GlobalSnapshotState.lock) {
                GlobalSnapshotState.current = GlobalSnapshotState.current.add(f.snapshotId())
            }
            f
        }
    }
}
