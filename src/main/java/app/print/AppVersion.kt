package app.print

/**
 * What the backend says of this app version.
 */
enum class AppVersion { VALID, INVALID, DEPRECATED, FORBIDDEN }
