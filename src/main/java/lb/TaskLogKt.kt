/*
 * Formats log text for queued tasks: log writes queue name, message padded to 22 characters and
 * task name at FINE level, and formatDuration renders nanoseconds as rounded µs, ms or s.
 */
package lb

import java.util.logging.Logger

fun log(logger: Logger, task: QueuedTask, queue: TaskQueue, message: String) = logInternal(logger, task, queue, message)

fun formatDuration(ns: Long): String {
    val text = when {
        ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
        ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
        ns <= 0 -> "${(ns - 500) / 1_000} \u00b5s"
        // Rounding is to nearest: 999_499 ns gives 999 µs, 999_500 falls to 1 ms, and -1500 gives
        // -2 µs like 1500 gives 2.
        ns < 999_500 -> "${(ns + 500) / 1_000} \u00b5s"
        ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
        else -> "${(ns + 500_000_000) / 1_000_000_000} s "
    }
    return String.format("%6s", text)
}

private fun logInternal(
    logger: Logger,
    task: QueuedTask,
    queue: TaskQueue,
    message: String
) {
    logger.fine("${queue.name} ${String.format("%-22s", message)}: ${task.name}")
}
