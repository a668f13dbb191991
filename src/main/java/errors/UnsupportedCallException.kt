package errors

/**
 * A call made on an object that does not serve it.
 */
class UnsupportedCallException(message: String) : RuntimeException(message)
