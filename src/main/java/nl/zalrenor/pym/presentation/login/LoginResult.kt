package nl.zalrenor.pym.presentation.login

/**
 * A sign-in outcome the screen shows: the forbidden screen, or an error message.
 */
sealed class LoginResult {
    data object Forbidden : LoginResult()
    class Error(val message: String) : LoginResult()
}
