package app.usecase

/**
 * A device permission a use case finds missing.
 */
enum class Permission {
    ReadExternalStorage
}
