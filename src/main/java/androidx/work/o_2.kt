package androidx.work

import app.tasks2.ListenableFuture

/** Cancels [q] without interrupting it. */
class o_2(
    val p: Int,
    val q: ListenableFuture<*>
) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        // Passing false lets an already running task finish. The throwable and p are ignored.
        q.cancel(false)
    }
}
