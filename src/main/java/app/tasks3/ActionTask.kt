/*
 * Wraps either a plain function or one round over a TaskBackend as a Task2, the choice being made
 * by the constructor and kept in kind. For a function, runOnce calls it once and returns -1. For a
 * backend, runOnce walks backend.scheduled, locking each entry while reading it, counts ready and
 * delayed entries and picks at most one ready entry. That entry is removed and closed only if it
 * has no pending work, and onIdle is cancelled once the schedule becomes empty.
 */
package app.tasks3

import calls.ScheduledTask
import calls.TaskBackend
import util.Closer

/** 执行一个动作函数,或对一个后端做一轮清理的简单工作 */
class ActionTask : Task2 {

    /** 0 表示执行函数,1 表示清理后端 */
    val kind: Int

    /** 动作函数或后端 */
    val payload: Any

    /** 清理后端 */
    constructor(backend: TaskBackend, name: String) : super(name) {
        // runOnce relies on kind 1 to cast payload back to TaskBackend.
        kind = 1
        payload = backend
    }

    /** 执行动作函数 */
    constructor(name: String, function: () -> Unit) : super(name) {
        kind = 0
        payload = function
    }

    override fun runOnce(): Long {
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            (payload as () -> Unit).invoke()
            return -1L
        }

        val backend = payload as TaskBackend

        val nowNanos = System.nanoTime()
        // A ready entry becomes the preferred candidate only if its executeNanos is at most now
        // minus startNanos; because smallest shrinks on each match, the lowest such entry wins.
        var smallest = nowNanos - backend.startNanos + 1L
        var smallestExecuteNanos = Long.MAX_VALUE
        var readyCount = 0
        var delayedCount = 0
        var toExecute: ScheduledTask? = null
        var nextExecute: ScheduledTask? = null

        for (task in backend.scheduled) {
            synchronized(task) {
                // 未到执行时间的之后再说
                if (backend.delayNanos(task, nowNanos) > 0) {
                    delayedCount++
                    return@synchronized
                }
                if (task.executeNanos < smallest) {
                    smallest = task.executeNanos
                    toExecute = task
                }
                readyCount++
                if (task.executeNanos < smallestExecuteNanos) {
                    smallestExecuteNanos = task.executeNanos
                    nextExecute = task
                }
            }
        }

        // 当待执行数量过大时放宽要求
        if (toExecute == null) {
            // If no entry qualified, more than five ready entries still let the earliest ready one
            // be chosen; with five or fewer nothing is chosen this round.
            if (readyCount > 5) {
                smallest = smallestExecuteNanos
                toExecute = nextExecute
            } else {
                toExecute = null
                smallest = -1
            }
        }

        // 处理已找到的任务
        if (toExecute != null) {
            val finished = synchronized(toExecute!!) {
                // Rechecked under the entry's lock: it is removed only if it has no pending work
                // and its executeNanos still equals the value it was chosen with, otherwise it
                // stays scheduled.
                if (toExecute.pending.isEmpty() && toExecute.executeNanos == smallest) {
                    toExecute.removed = true
                    backend.scheduled.remove(toExecute)
                    // 执行完毕
                    true
                } else false
            }

            if (finished) {
                // Closing happens only after removal and outside the entry's lock.
                Closer.closeQuietly(toExecute.closeable)

                if (backend.scheduled.isEmpty()) {
                    backend.onIdle.cancelAll()
                }
            }

            // 0 is returned whenever an entry was chosen, even one left in place.
            return 0L // 继续下一个
        }

        // 若有任务未到执行时间, 返回此时的时间
        if (nextExecute != null) {
            return smallestExecuteNanos + backend.startNanos - nowNanos
        }
        if (delayedCount > 0) {
            return backend.startNanos
        }
        return -1L
    }
}
