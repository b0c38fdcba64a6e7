/*
 * Runs actions on one Android Handler's thread. b wraps each action in a ScheduledAction, posts it
 * as a Message delayed by the converted time and returns that action as its handle. unsubscribe
 * sets the volatile flag, so later b calls return e_2.a, and drops every message this worker
 * queued.
 */
package app.rx.android;

import android.os.Handler;
import android.os.Message;

import bj.d_2;
import bj.e_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ki.f0_2;
import ki.v_2;

import li.b_2;

public final class HandlerWorker extends v_2 {
    public final Handler handler;
    public final b_2 schedulerHook;
    public volatile boolean unsubscribed;

    public HandlerWorker(Handler handler) {
        this.handler = handler;
        // Installs the default hook if none is registered yet
        AtomicReference atomicReference = li.a_2.b.a;
        if (atomicReference.get() == null) {
            b_2 defaultHook = b_2.a;
            while (!atomicReference.compareAndSet(null, defaultHook) && atomicReference.get() == null) {
            }
        }
        this.schedulerHook = (b_2) atomicReference.get();
    }

    @Override
    public f0_2 a(oi.a_2 action) {
        // Zero delay queues the action for the handler's next turn instead of running it inline.
        return this.b(action, 0L, TimeUnit.MILLISECONDS);
    }

    @Override
    public f0_2 b(oi.a_2 action, long delay, TimeUnit timeUnit) {
        d_2 empty = e_2.a;
        if (this.unsubscribed) {
            return empty;
        }
        this.schedulerHook.getClass();
        Handler handler = this.handler;
        ScheduledAction scheduledAction = new ScheduledAction(action, handler);
        Message message = Message.obtain(handler, scheduledAction);
        // Tags the message so unsubscribe() can remove it
        message.obj = this;
        // timeUnit.toMillis converts the delay, so a delay of 2 SECONDS becomes a 2000 ms wait.
        this.handler.sendMessageDelayed(message, timeUnit.toMillis(delay));
        // Rereading the flag catches an unsubscribe that lands between the first check and the
        // send. That unsubscribe's removeCallbacksAndMessages may have run before the message
        // existed, so without this step the action could still run.
        if (this.unsubscribed) {
            this.handler.removeCallbacks(scheduledAction);
            return empty;
        }
        return scheduledAction;
    }

    @Override
    public boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public void unsubscribe() {
        this.unsubscribed = true;
        this.handler.removeCallbacksAndMessages(this);
    }
}
