/*
 * Represents an already failed u_2: the error is wrapped once, with code 2, into a t_2 that both
 * d() and g() return. isReady() is always false, and b(), f() and cancel() throw
 * IllegalStateException.
 */
package hh;

public final class i_2 implements u_2 {
    public final t_2 a;

    public i_2(Throwable error) {
        a = new t_2(this, error, 2);
    }

    @Override
    public final p_2 b() {
        throw new IllegalStateException("unexpected call");
    }

    @Override
    public final t_2 d() {
        return a;
    }

    @Override
    public final t_2 g() {
        return a;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final u_2 f() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }
}
