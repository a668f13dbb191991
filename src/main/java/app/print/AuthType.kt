package app.print

/**
 * How the user signed in.
 */
enum class AuthType { PhoneNumber, Google }
