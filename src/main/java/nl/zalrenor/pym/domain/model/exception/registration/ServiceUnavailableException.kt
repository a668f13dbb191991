package nl.zalrenor.pym.domain.model.exception.registration

/**
 * could not complete registration due to the service unavailable.
 */
class ServiceUnavailableException(message: String, e: Throwable?) : RegistrationException(message, e)
