/*
 * Executes an o_2 on the current thread and hands the outcome to the dh.f_2 callback: onResponse
 * with the response, or onFailure with an IOException, never both. The thread's name is changed
 * for the run and restored afterwards, and sb.o_2.n is called with this runnable on every exit.
 */
package hh;

import dh.n0;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class l_2 implements Runnable {
    public final o_2 r;
    public final dh.f_2 p;
    public volatile AtomicInteger q = new AtomicInteger(0);

    public l_2(o_2 r, dh.f_2 p) {
        this.r = r;
        this.p = p;
    }

    @Override
    public final void run() {
        String threadName = "OkHttp " + this.r.q.a.g();
        o_2 r = this.r;
        Thread currentThread = Thread.currentThread();
        String oldName = currentThread.getName();
        currentThread.setName(threadName);
        try {
            r.s.h();
            boolean signalledCallback = false;
            try {
                // Keeps the IOException handler below valid when g() declares no IOException.
                if (false) {
                    throw (IOException) null;
                }
                n0 response = r.g();
                // Set before onResponse so the handlers below can tell a failure of g() apart from
                // one thrown by the callback itself.
                signalledCallback = true;
                p.onResponse(r, response);
            } catch (IOException e) {
                // An IOException thrown by onResponse itself is only logged.
                if (signalledCallback) {
                    nh.e_2.a.j(4, "Callback failure for " + o_2.a(r), e);
                } else {
                    p.onFailure(r, e);
                }
            } catch (Throwable t) {
                // Other throwables cancel the call and are rethrown, except InterruptedException,
                // whose interrupt flag is set again instead.
                r.cancel();
                if (!signalledCallback) {
                    IOException canceledException = new IOException("canceled due to " + t);
                    canceledException.initCause(t);
                    p.onFailure(r, canceledException);
                }
                if (!(t instanceof InterruptedException)) {
                    throw t;
                }
                Thread.currentThread().interrupt();
            } finally {
                sb.o_2.n(r.p.a, null, null, this, 3);
            }
        } finally {
            currentThread.setName(oldName);
        }
    }
}
