package logging

import timber.log.Timber

/**
 * The app's log, written through Timber. Code that names it Logger2 imports it under that name.
 */
object Logger {

    /** The log itself, for callers that reach it as `Logger2.logger`. */
    val logger: Logger get() = this

    object LogHolder {
        fun warn(message: String) = Timber.w(message)
    }

    fun forTag(tag: String): Tagged = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String) = Timber.tag(tag).d(message)
    }

    fun log(message: String) = Timber.d(message)
    fun d(message: String) = Timber.d(message)
    fun debug(message: String) = Timber.d(message)
    fun verbose(message: String) = Timber.v(message)
    fun i(message: String) = Timber.i(message)
    fun info(message: String) = Timber.i(message)
    fun logInfo(message: String) = Timber.i(message)
    fun warn(message: String) = Timber.w(message)
    fun e(message: String) = Timber.e(message)
    fun e(throwable: Throwable?) = Timber.e(throwable)
    fun e(throwable: Throwable?, message: String) = Timber.e(throwable, message)
    fun error(throwable: Throwable?) = Timber.e(throwable)
    fun error(throwable: Throwable?, message: String) = Timber.e(throwable, message)
    fun logException(throwable: Throwable?, message: String) = Timber.e(throwable, message)
}
