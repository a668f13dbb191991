package nl.zalrenor.pym.domain.model.exception.registration

/**
 *  could not complete registration due to invalid credentials.
 */
class InvalidCredentialsException(message: String, e: Throwable?) : RegistrationException(message, e)
