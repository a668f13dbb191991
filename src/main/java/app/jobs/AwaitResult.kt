package app.jobs

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/*
 * A job runs on the job queue's own thread, so it waits for its work to finish there.
 */

fun <T : Any> Single<T>.awaitResult(): T = blockingGet()

fun Completable.awaitResult() = blockingAwait()
