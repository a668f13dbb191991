package nl.zalrenor.pym.domain.model.exception

/**
 * A network error wraps the error that caused it.
 */
class NetworkException(message: String, cause: Throwable?) : Exception(message, cause)
