package lb

/** A task that can be scheduled. */
abstract class QueuedTask(
    val name: String,

    cancelable: Boolean = true
) {
    var queue: TaskQueue? = null
        private set

    var nextExecuteNanoTime = -1L

    val isCancelable: Boolean = cancelable

    /** Assigns this task to [newQueue]; a task may belong to a single queue only. */
    fun insertIntoQueue(newQueue: TaskQueue) {
        // Inserting again into the same queue is a no-op, but any other queue throws.
        if (queue === newQueue) return
        if (queue != null) throw IllegalStateException("task is in multiple queues")
        queue = newQueue
    }

    abstract fun runOnce(): Long

    override fun toString(): String {
        return name
    }
}
