package app.tasks3

/** 有名字的调度条目,[toString] 返回名字 */
abstract class Task2(val name: String) {

    /** 所属队列 */
    var queue: TaskQueue? = null

    /** 是否可取消 */
    val cancelable: Boolean = true

    /** 下次执行的时间点 */
    var nextExecuteNanos: Long = -1L

    /**
     * 执行一次
     *
     * @return 执行完毕返回 -1
     */
    abstract fun runOnce(): Long

    /**
     * Being final, this always returns the name and cannot be overridden.
     */
    final override fun toString(): String = name
}
