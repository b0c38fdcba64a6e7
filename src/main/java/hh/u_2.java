/*
 * Contract that i_2 implements and that j_2 reads results from through g().
 */
package hh;

public interface u_2 {
    p_2 b();

    void cancel();

    t_2 d();

    u_2 f();

    t_2 g();

    boolean isReady();
}
