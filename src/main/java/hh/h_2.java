/*
 * Declares two accessors: b() yields a p_2 and j() yields a v_2.
 */
package hh;

public interface h_2 {
    p_2 b();

    v_2 j();
}
