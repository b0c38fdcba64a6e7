/*
 * Holds an o_2 weakly while keeping the extra object a strongly.
 */
package hh;

import java.lang.ref.WeakReference;

public final class m_2 extends WeakReference<o_2> {
    public final Object a;

    public m_2(o_2 referent, Object a) {
        super(referent);
        this.a = a;
    }
}
