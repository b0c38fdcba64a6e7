/*
 * Thread pool whose static POOL_SIZE is worked out once from the number of cpuN entries under
 * /sys/devices/system/cpu. It falls back to Runtime.availableProcessors when that listing is
 * empty, null or forbidden. Tasks beyond the running threads wait in a bounded queue of 100. Every
 * task first passes through lock in beforeExecute, so code holding lock delays task starts until
 * it unlocks.
 */
package cpu.executor;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public final class CpuBoundExecutor extends ThreadPoolExecutor implements AutoCloseable {
    public static final int POOL_SIZE;
    public final ReentrantLock lock = new ReentrantLock();

    static {
        Pattern pattern = Pattern.compile("cpu[0-9]+");
        int availableCores = 0;
        try {
            File[] cpusFiles = new File("/sys/devices/system/cpu/").listFiles(new FileNameFilter(pattern));
            if (cpusFiles != null) {
                availableCores = cpusFiles.length;
            }
        } catch (SecurityException e) {
            //ignore
        }
        if (availableCores <= 0) {
            // Return runtime cores otherwise.
            availableCores = Runtime.getRuntime().availableProcessors();
        }
        // With 4 cores POOL_SIZE is 1 + 4 * 2 = 9. The value 1 is used only when both core counts
        // are not positive.
        POOL_SIZE = availableCores > 0 ? 1 + availableCores * 2 : 1;
    }

    public CpuBoundExecutor(int initialPoolSize, int maxPoolSize) {
        // A keep-alive of 0 ms ends threads above the core size as soon as they are idle. Once the
        // queue holds 100 tasks and maxPoolSize threads run, the default policy rejects new tasks
        // with RejectedExecutionException.
        super(
                initialPoolSize,
                maxPoolSize,
                0L,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue(100)
        );
        lock.newCondition();
    }

    @Override
    public final void beforeExecute(final Thread t, final Runnable r) {
        super.beforeExecute(t, r);
        // Waits for any current holder of the lock before the task runs.
        ReentrantLock lock = this.lock;
        lock.lock();
        lock.unlock();
    }

    @Override
    public final void close() {
        com.google.android.gms.internal.ads.a_2.j(this);
    }
}
