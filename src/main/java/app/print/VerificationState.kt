package app.print

/**
 * Where a phone number verification stands.
 */
enum class VerificationState { VERIFICATION_REQUIRED, VERIFICATION_DONE }
