package util

/**
 * The backend keeps times in seconds, the app in milliseconds.
 */
object TimeConverter {
    fun convert(millis: Long): Long = millis / 1000
}
