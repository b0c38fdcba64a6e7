/*
 * Lazily publishes one process-wide AndroidSchedulers through the static mainHolder, and its
 * scheduler runs on the main looper. getMainScheduler reads the holder and, when it is empty,
 * builds an instance and compare-and-sets it. The constructor first makes sure li.a_2.b.a holds a
 * hook.
 */
package app.rx.android;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import li.b_2;

public final class AndroidSchedulers {
    public static final AtomicReference mainHolder = new AtomicReference();
    public final AndroidScheduler mainScheduler;

    public AndroidSchedulers() {
        // Installs the default hook if none is registered yet
        AtomicReference atomicReference = li.a_2.b.a;
        if (atomicReference.get() == null) {
            b_2 defaultHook = b_2.a;
            // The loop ends once this thread's compareAndSet succeeds or once another thread has
            // stored a hook.
            while (!atomicReference.compareAndSet(null, defaultHook) && atomicReference.get() == null) {
            }
        }
        ((b_2) atomicReference.get()).getClass();
        this.mainScheduler = new AndroidScheduler(Looper.getMainLooper());
    }

    /**
     * When threads race, each may build an instance, but only the one whose compareAndSet succeeds
     * is kept. A loser leaves the inner loop, rereads the holder and returns the winner's
     * scheduler.
     */
    public static AndroidScheduler getMainScheduler() {
        AndroidSchedulers schedulers;
        while (true) {
            AtomicReference holder = mainHolder;
            schedulers = (AndroidSchedulers) holder.get();
            if (schedulers != null) {
                break;
            }
            schedulers = new AndroidSchedulers();
            do {
                if (holder.compareAndSet(null, schedulers)) {
                    return schedulers.mainScheduler;
                }
            } while (holder.get() == null);
        }
        return schedulers.mainScheduler;
    }

}
