package usecase

/**
 * A use case run in a coroutine.
 */
abstract class UseCase<in P, out R> {
    abstract suspend fun execute(params: P): R
}

typealias Flow<P, R> = UseCase<P, R>
