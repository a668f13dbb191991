/*
 * A registration error for when a quota is reached, keeping its cause.
 */
package nl.zalrenor.pym.domain.model.exception.registration

class QuotaReachedException(message: String, e: Throwable?) : RegistrationException(message, e)
