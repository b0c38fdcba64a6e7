/*
 * Declares a Future that also accepts listeners, each run on a given executor.
 */
package app.tasks2;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture extends Future {
    void addListener(Runnable listener, Executor executor);
}
