/*
 * Four abstract bases, one per RxJava return type, each taking a request value of type P; the
 * Single, Maybe and Observable bases also fix a non-null result type R.
 */
package app.usecase.base

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/*
 * The use-case bases. A use case overrides execute, or buildUseCaseObservable, which execute runs;
 * some only name their own methods.
 */

abstract class SingleUseCase<P, R : Any> {
    open fun execute(requestValues: P): Single<R> = buildUseCaseObservable(requestValues)
    /**
     * Throws UnsupportedOperationException at once, so a subclass that overrides neither method
     * makes execute throw when called instead of returning a stream that emits an error.
     */
    protected open fun buildUseCaseObservable(requestValues: P): Single<R> = throw UnsupportedOperationException()
}

abstract class CompletableUseCase<P> {
    open fun execute(requestValues: P): Completable = buildUseCaseObservable(requestValues)
    protected open fun buildUseCaseObservable(requestValues: P): Completable = throw UnsupportedOperationException()
}

abstract class MaybeUseCase<P, R : Any> {
    /**
     * There is no buildUseCaseObservable here, so a Maybe or Observable use case must override
     * execute itself or every call throws.
     */
    open fun execute(requestValues: P): Maybe<R> = throw UnsupportedOperationException()
}

abstract class ObservableUseCase<P, R : Any> {
    open fun execute(requestValues: P): Observable<R> = throw UnsupportedOperationException()
}
