/*
 * Delivers onNext, onError and onCompleted to a wrapped t_2 one thread at a time. The first caller
 * to find emitting false under the lock claims it and calls child directly. Callers that arrive
 * while it is set store their event in queue and return at once. Only onNext drains afterwards: it
 * repeatedly takes the whole queue under the lock and replays it outside the lock until none is
 * left. Once terminated is set, later events are dropped.
 */
package app.serial;

import d3.d_2;

import app.tasks2.b_2;

import ki.t_2;

import pi.i_2;
import pi.j_2;

import rx.Subscriber;
import rx.exceptions.OnErrorThrowable;

/**
 * Wraps an observer so that its methods are never called concurrently. Events that
 * arrive while another thread is emitting are queued and delivered by that thread.
 */
public final class SerializedObserver implements t_2 {

    public final t_2 child;
    /**
     * Guarded by this and true while one thread owns delivery to child; after a direct onCompleted
     * or onError it is never cleared.
     */
    public boolean emitting;
    /**
     * Created on first use and set back to null by each drain pass, so events queued meanwhile go
     * into a fresh one.
     */
    public d_2 queue;
    /**
     * Volatile so the unlocked early check sees a termination set by another thread; it is read
     * again inside the lock because it may change between the two checks.
     */
    public volatile boolean terminated;

    public SerializedObserver(Subscriber child) {
        this.child = child;
    }

    @Override
    public final void onCompleted() {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            terminated = true;
            // terminated is already set, so onNext calls arriving after this are dropped while the
            // queued j_2.a still reaches child through the draining thread.
            if (emitting) {
                d_2 q = queue;
                if (q == null) {
                    q = new d_2(0, 0);
                    queue = q;
                }
                q.a(j_2.a);
                return;
            }
            emitting = true;
        }
        child.onCompleted();
    }

    @Override
    public final void onError(Throwable e) {
        b_2.y(e);
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            terminated = true;
            if (emitting) {
                d_2 q = queue;
                if (q == null) {
                    q = new d_2(0, 0);
                    queue = q;
                }
                q.a(new i_2(e));
                return;
            }
            emitting = true;
        }
        child.onError(e);
    }

    @Override
    public final void onNext(Object t) {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            if (emitting) {
                d_2 q = queue;
                if (q == null) {
                    q = new d_2(0, 0);
                    queue = q;
                }
                // A null value is stored as j_2.b because the drain loop stops at the first null
                // slot.
                q.a(t == null ? j_2.b : t);
                return;
            }
            emitting = true;
        }

        try {
            child.onNext(t);
        } catch (Throwable e) {
            // emitting stays true here, so every later event returns early.
            terminated = true;
            b_2.B(e, child, t);
            return;
        }

        // Drain events queued by other threads while this one was emitting
        for (;;) {
            d_2 q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                this.queue = null;
            }

            // Iteration ends at the first null slot, which marks the end of the queued events.
            for (Object buf : q.p) {
                if (buf == null) {
                    break;
                }
                try {
                    // A true result ends delivery for good, skipping the rest of this batch.
                    if (j_2.a(child, buf)) {
                        terminated = true;
                        return;
                    }
                } catch (Throwable e) {
                    terminated = true;
                    b_2.y(e);
                    OnErrorThrowable.a(t, e);
                    child.onError(e);
                    return;
                }
            }

        }
    }
}
