package androidx.work

import java.util.concurrent.Executor

/** Runs each command at once on the calling thread. */
enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        // Runs on the caller's thread, so any exception reaches the caller of execute.
        command.run()
    }

    override fun toString(): String {
        return "DirectExecutor"
    }
}
