/*
 * Runs e.g() as a task and turns any Throwable it throws into a t_2 with code 2, the same shape
 * i_2 uses for failures. The result goes into f.u only while f.t still contains e, and a() always
 * returns -1L.
 */
package hh;

public final class j_2 extends gh.a_2 {
    public final u_2 e;
    public final k f;

    public j_2(String name, u_2 e, k f) {
        super(name);
        this.e = e;
        this.f = f;
    }

    @Override
    public final long a() {
        try {
            t_2 result;
            try {
                result = e.g();
            } catch (Throwable error) {
                result = new t_2(e, error, 2);
            }
            k f = this.f;
            if (f.t.contains(e)) {
                f.u.put(result);
            }
            return -1L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
