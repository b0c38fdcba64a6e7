/*
 * A Runnable that HandlerWorker posts to a Handler, which also acts as the f0_2 handle for that
 * post. run invokes the action and sends any Throwable to the current thread's uncaught exception
 * handler, wrapped in an IllegalStateException, instead of letting it leave run. unsubscribe sets
 * the flag and takes this runnable out of the handler's queue.
 */
package app.rx.android;

import android.os.Handler;

import ki.f0_2;

import rx.exceptions.OnErrorNotImplementedException;

import xi.e_2;

public final class ScheduledAction implements Runnable, f0_2 {
    public final oi.a_2 action;
    public final Handler handler;
    public volatile boolean unsubscribed;

    public ScheduledAction(oi.a_2 action, Handler handler) {
        this.action = action;
        this.handler = handler;
    }

    @Override
    public boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public void run() {
        try {
            this.action.call();
        } catch (Throwable error) {
            // Hands the failure to the thread's uncaught exception handler
            IllegalStateException illegalStateException;
            // An OnErrorNotImplementedException means a subscriber had no error handler, so it
            // gets the message asking for onError handling. Every other Throwable, Errors
            // included, is reported as fatal.
            if (error instanceof OnErrorNotImplementedException) {
                illegalStateException = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", (error));
            } else {
                illegalStateException = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", (error));
            }
            e_2.f.b().getClass();
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, illegalStateException);
        }
    }

    @Override
    public void unsubscribe() {
        this.unsubscribed = true;
        // removeCallbacks only drops a post that has not run yet; one that already ran is
        // unaffected.
        this.handler.removeCallbacks(this);
    }
}
