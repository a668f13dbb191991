package app.usecase

/**
 * Outcome of restoring one picture.
 */
enum class RestoreStatus {
    SUCCESS,
    ERROR,
    INVALID
}
