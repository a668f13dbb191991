/*
 * Single transformer that only moves subscription onto SchedulerProvider.io(). No observeOn is
 * applied, so results arrive on the thread that emits them.
 */
package util

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import schedulers.SchedulerProvider

/**
 * Makes the call on the io scheduler.
 */
class SchedulerTransformer<T : Any> : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): SingleSource<T> = upstream.subscribeOn(SchedulerProvider.io())
}
