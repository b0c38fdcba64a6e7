/*
 * Cancels the held o_2 whenever k() is called.
 */
package hh;

public final class n_2 extends uh.c_2 {
    public final o_2 n;

    public n_2(o_2 n) {
        this.n = n;
    }

    @Override
    public final void k() {
        n.cancel();
    }
}
