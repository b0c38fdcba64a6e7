/*
 * A collector that throws on every emit by rethrowing the stored throwable. The generic cast in
 * rethrow lets a checked throwable escape without a throws clause, and its RuntimeException return
 * type lets emit be written as a throw statement.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public final class ThrowingCollector implements FlowCollector {

     public final Throwable e;

    public ThrowingCollector( Throwable e) {
        this.e = e;
    }

    @Override
    public Object emit( Object value,  Continuation continuation) {
        throw ThrowingCollector.<RuntimeException>rethrow(this.e);
    }

    // Throws the stored throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
