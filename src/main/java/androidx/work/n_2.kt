/*
 * Bridges a ListenableFuture into a suspended coroutine. run is meant to execute once q is done. p
 * is fixed by the constructor used and picks how the outcome is read.
 */
package androidx.work

import app.tasks2.ListenableFuture
import futures.FutureUtils
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes [r] with the outcome of [q] once the future has completed. */
class n_2<T> private constructor(
    val p: Int,
    val q: ListenableFuture<T>,
    val r: CancellableContinuation<T>
) : Runnable {
    override fun run() {
        when (p) {
            // Mode 0 unwraps the thrown cause. An ExecutionException resumes with the original
            // failure, and a CancellationException cancels the continuation.
            0 -> try {
                val result = q.get()
                r.resume(result)
            } catch (t: Throwable) {
                val cause = t.cause ?: t
                if (t is CancellationException) {
                    r.cancel(cause)
                } else {
                    r.resumeWithException(cause)
                }
            }
            else -> {
                // Mode 1 checks cancellation first and cancels without a cause. After that, only
                // ExecutionException is handled, and other exceptions leave run.
                if (q.isCancelled) {
                    r.cancel()
                } else {
                    try {
                        val result = FutureUtils.getValue(q)
                        r.resume(result)
                    } catch (e: ExecutionException) {
                        val cause = e.cause!!
                        r.resumeWithException(cause)
                    }
                }
            }
        }
    }

    /**
     * Parameter order picks the mode: continuation first gives 0, future first gives 1.
     */
    constructor(r: CancellableContinuation<T>, q: ListenableFuture<T>) : this(
        0,
        q,
        r
    )

    constructor(futureToObserve: ListenableFuture<T>, r: CancellableContinuation<T>) : this(
        1,
        futureToObserve,
        r
    )
}
