/*
 * Extensions put a stream's subscription on the provider's io scheduler and its downstream
 * callbacks on the main thread. Thin subscribe wrappers pass their callbacks on positionally, and
 * RxSchedulers offers the same scheduling as plain functions, Flowable included.
 */
package rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import schedulers.SchedulerProvider

/*
 * The stream helpers presenters share. Every apply / schedule / observeWith form does the same:
 * the work runs on the provider's io scheduler and the result arrives on its main thread. The
 * names differ only because callers were written at different times.
 */

fun <T : Any> Single<T>.applySchedulers(schedulerProvider: SchedulerProvider): Single<T> =
    subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())

/**
 * Any operator chained after this call runs on the main thread, so heavy mapping must be added
 * before it.
 */
fun <T : Any> Observable<T>.applySchedulers(schedulerProvider: SchedulerProvider): Observable<T> =
    subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())

/**
 * A Completable carries no value: only its completion or error is moved to the main thread.
 */
fun Completable.applySchedulers(schedulerProvider: SchedulerProvider): Completable =
    subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())

/**
 * Success, empty completion and error of the Maybe all arrive on the main thread.
 */
fun <T : Any> Maybe<T>.applyMaybeSchedulers(schedulerProvider: SchedulerProvider): Maybe<T> =
    subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())

/**
 * Delegates to the Single applySchedulers, so both names build the same chain, as do the aliases
 * below.
 */
fun <T : Any> Single<T>.applySingleSchedulers(schedulerProvider: SchedulerProvider): Single<T> =
    applySchedulers(schedulerProvider)

fun Completable.applyCompletableSchedulers(schedulerProvider: SchedulerProvider): Completable =
    applySchedulers(schedulerProvider)

fun <T : Any> Observable<T>.applyObservableSchedulers(schedulerProvider: SchedulerProvider): Observable<T> =
    applySchedulers(schedulerProvider)

fun <T : Any> Single<T>.applySingle(schedulerProvider: SchedulerProvider): Single<T> =
    applySchedulers(schedulerProvider)

fun Completable.applyCompletable(schedulerProvider: SchedulerProvider): Completable =
    applySchedulers(schedulerProvider)

/** Some callers use the Completable name on a Maybe. */
fun <T : Any> Maybe<T>.applyCompletable(schedulerProvider: SchedulerProvider): Maybe<T> =
    applyMaybeSchedulers(schedulerProvider)

fun <T : Any> Single<T>.scheduleSingle(schedulerProvider: SchedulerProvider): Single<T> =
    applySchedulers(schedulerProvider)

fun <T : Any> Maybe<T>.scheduleMaybe(schedulerProvider: SchedulerProvider): Maybe<T> =
    applyMaybeSchedulers(schedulerProvider)

fun Completable.scheduleCompletable(schedulerProvider: SchedulerProvider): Completable =
    applySchedulers(schedulerProvider)

/**
 * Despite its name, this also moves the subscription to io, not only the observing.
 */
fun <T : Any> Maybe<T>.observeWith(schedulerProvider: SchedulerProvider): Maybe<T> =
    applyMaybeSchedulers(schedulerProvider)

/*
 * Subscribe helpers under the names some callers use; each is RxKotlin's subscribeBy.
 */

fun <T : Any> Single<T>.subscribeSingle(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    subscribeBy(onError, onSuccess)

/**
 * The order is error first, then success, the same order as subscribeBy's parameters, so lambdas
 * passed positionally land correctly.
 */
fun <T : Any> Single<T>.subscribeWithError(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    subscribeBy(onError, onSuccess)

fun Completable.subscribeCompletable(onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
    subscribeBy(onError, onComplete)

/**
 * Completion is ignored; only errors reach the callback.
 */
fun Completable.subscribeCompletableBy(onError: (Throwable) -> Unit): Disposable =
    subscribeBy(onError = onError)

/**
 * A Maybe that completes empty calls onComplete; one that has a value calls only onSuccess.
 */
fun <T : Any> Maybe<T>.subscribeWithComplete(
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit,
    onSuccess: (T) -> Unit
): Disposable = subscribeBy(onError, onComplete, onSuccess)

/**
 * The same scheduling in the call form `RxSchedulers.applySchedulers(stream, provider)`.
 */
object RxSchedulers {

    // The overload is chosen by stream type; the Single and Completable overloads resolve to the
    // extensions above.
    fun <T : Any> applySchedulers(single: Single<T>, schedulerProvider: SchedulerProvider): Single<T> =
        single.applySchedulers(schedulerProvider)

    // Flowable has no extension here, so the two operators are written out directly.
    fun <T : Any> applySchedulers(flowable: Flowable<T>, schedulerProvider: SchedulerProvider): Flowable<T> =
        flowable.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())

    fun applySchedulers(completable: Completable, schedulerProvider: SchedulerProvider): Completable =
        completable.applySchedulers(schedulerProvider)
}
