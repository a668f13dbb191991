package nl.zalrenor.pym.domain.model.exception.registration

/**
 * Base type of the registration errors.
 */
open class RegistrationException(
        message: String,
        cause: Throwable? = null
) : Exception(message, cause)
