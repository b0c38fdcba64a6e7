/*
 * Runs as a thread body that keeps taking tasks from a TaskRunner and running them until nextTask
 * returns null. Each pass renames the thread after the task, calls runOnce, hands the result to
 * TaskRunner.complete and asks for the next task, with both runner calls made under the runner's
 * lock. With FINE logging on, start, finish and failure are logged with the elapsed time. Any
 * throwable leaves the loop: the current task is completed with -1 and false, and the error is
 * rethrown, except an interruption, which only restores the thread's interrupt flag.
 */
package app.tasks3

import java.util.logging.Level

/**
 * 工作线程类
 *
 * 核心原理:
 * 开启一个循环后执行队列里的任务
 */
class TaskWorker(
    /** 所属队列调度器 */
    val runner: TaskRunner
) : Runnable {

    override fun run() {
        val runner = this.runner

        // activeCount is raised under the same lock hold as the first nextTask; if that returns
        // null the worker exits before the thread name changes.
        var currentQueue = synchronized(runner) {
            runner.activeCount++
            runner.nextTask()
        } ?: return

        val threadName = Thread.currentThread().name

        var isError: Throwable? = null
        var delayNanos = -1L

        while (true) {

            var isFine = false
            var startNanos = -1L
            lateinit var queue: TaskQueue

            try {
                val thread = Thread.currentThread()
                thread.name = currentQueue.name
                // If the task has no queue this throws, and the catch below ends the loop like any
                // other error.
                queue = currentQueue.queue!!
                isFine = runner.logger.isLoggable(Level.FINE)
                if (isFine) {
                    startNanos = System.nanoTime()
                    com.bumptech.glide.e_2.e(runner.logger, currentQueue, queue, "starting")
                }
            } catch (e: Throwable) {
                isError = e
                break
            }

            try {
                // runOnce's result is passed unchanged to complete as the delay.
                delayNanos = currentQueue.runOnce()
            } catch (e: Throwable) {
                if (isFine) {
                    try {
                        com.bumptech.glide.e_2.e(
                            runner.logger, currentQueue, queue,
                            "failed a run in ${com.bumptech.glide.e_2.t(System.nanoTime() - startNanos)}"
                        )
                    } catch (e: Throwable) {
                        isError = e
                        break
                    }
                }
                isError = e
                break
            }

            try {
                if (isFine) {
                    com.bumptech.glide.e_2.e(
                        runner.logger, currentQueue, queue,
                        "finished run in ${com.bumptech.glide.e_2.t(System.nanoTime() - startNanos)}"
                    )
                }
            } catch (e: Throwable) {
                isError = e
                break
            }

            val nextTask = try {
                synchronized(runner) {
                    // complete and nextTask share one lock hold, so the finished task is recorded
                    // before another is chosen.
                    TaskRunner.complete(runner, currentQueue, delayNanos, true)
                    // 准备下一次循环
                    runner.nextTask()
                }
            } catch (e: Throwable) {
                isError = e
                break
            }
            if (nextTask == null) {
                // 已经没有任务,结束了
                Thread.currentThread().name = threadName
                return
            }
            currentQueue = nextTask
        }

        try {
            // 不正常状况下的处理
            synchronized(runner) {
                // Even on failure the current task is completed, with -1 and false instead of
                // runOnce's delay and true.
                TaskRunner.complete(runner, currentQueue, -1L, false)
            }
            // InterruptedException is not rethrown; setting the interrupt flag again lets callers
            // further up still see it.
            if (isError is InterruptedException) {
                Thread.currentThread().interrupt()
            } else throw isError!!
        } finally {
            // Restores the original thread name whether or not the error is rethrown.
            Thread.currentThread().name = threadName
        }
    }
}
