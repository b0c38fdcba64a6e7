package app.exec;

import java.util.concurrent.Executor;

/**
 * Executes submitted tasks on the calling thread.
 */
public final class DirectExecutor implements Executor {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
