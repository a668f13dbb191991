package usecase

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * A use case run in a coroutine.
 */
abstract class UseCase<in P, out R> {
    abstract suspend fun execute(params: P): R

    /**
     * Runs the use case and hands its outcome to onResult: the value, or the Exception that stopped
     * it. Cancellation is not an outcome; it propagates.
     */
    suspend fun execute(params: P, onResult: (Result<R>) -> Unit) {
        val result = try {
            Result.Success(execute(params))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Failure(e)
        }
        onResult(result)
    }

    suspend fun perform(params: P, onResult: (Result<R>) -> Unit) = execute(params, onResult)

    /** Parameters of a use case that needs none; the other names are the same thing. */
    open class Params
    class None : Params()
    class NoParams : Params()
    class RequestValues : Params()
}

typealias Flow<P, R> = UseCase<P, R>

/**
 * The outcome of a use case. Failures carry an Exception, so handlers can match the app's
 * exception types.
 */
sealed class Result<out T> {
    class Success<out T>(val value: T) : Result<T>()
    class Failure(val exception: Exception) : Result<Nothing>()

    fun <R> fold(onSuccess: (T) -> R, onFailure: (Exception) -> R): R = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(exception)
    }
}

/**
 * The values of a flow as results; a failure of the flow arrives as its last result.
 */
fun <T> kotlinx.coroutines.flow.Flow<T>.asResults(): kotlinx.coroutines.flow.Flow<Result<T>> =
    map<T, Result<T>> { Result.Success(it) }
        .catch { e -> if (e is Exception) emit(Result.Failure(e)) else throw e }

/**
 * Shows loading while the job runs: true now, false once it completes, however it ends.
 */
fun Job.trackLoading(loading: MutableLiveData<Boolean>): Job = apply {
    loading.value = true
    invokeOnCompletion { loading.postValue(false) }
}
