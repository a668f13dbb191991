/*
 * Lets coroutines wait on Play services Task objects: await returns the task's result, rethrows
 * its exception, or cancels when the task was cancelled.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for completion of the task AND attaches cancellation listener to [CancellationTokenSource].
 */
private suspend fun <T> Task<T>.awaitInternal(source: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        // The exception is checked before isCanceled, so a failed task always throws its own
        // exception.
        val e = exception

        return when {
            e != null -> throw e
            isCanceled -> {
                throw CancellationException("Task $this was cancelled normally.")
            }
            else -> result
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, OnCompleteListener {
            val e = it.exception
            when {
                e != null -> cont.resumeWithException(e)
                // A cancelled task cancels the continuation, so the awaiting coroutine gets a
                // CancellationException.
                it.isCanceled -> cont.cancel()
                else -> cont.resume(it.result)
            }
        })
        // await passes null, so cancelling the awaiting coroutine stops the wait but leaves the
        // task itself running.
        if (source != null) {
            cont.invokeOnCancellation {
                source.cancel()
            }
        }
    }
}

/**
 * Awaits for completion of the task without blocking a thread.
 */
public suspend fun <T> Task<T>.await(): T = awaitInternal(null)
