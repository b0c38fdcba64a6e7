/*
 * Picks the worker type for a w_2 scheduler base. The Looper constructor sets kind 0 and makes a
 * Handler, so a() returns a HandlerWorker. The e_2 constructor sets kind 1, and a() wraps the
 * source in j_2.
 */
package app.rx.android;

import android.os.Handler;
import android.os.Looper;

import ki.v_2;
import ki.w_2;

import ri.j_2;

import ti.e_2;

public final class AndroidScheduler extends w_2 {
    public final int kind;
    public final Object target;

    // Kind 0 holds a Handler, any other kind holds an e_2
    @Override
    public final v_2 a() {
        switch (kind) {
            case 0:
                return new HandlerWorker((Handler) target);
            default:
                return new j_2((e_2) target);
        }
    }

    public AndroidScheduler(Looper looper) {
        super();
        this.kind = 0;
        // The Handler is made once per scheduler, so every HandlerWorker that a() returns posts to
        // the same looper.
        this.target = new Handler(looper);
    }

    public AndroidScheduler(e_2 source) {
        super();
        this.kind = 1;
        this.target = source;
    }
}
