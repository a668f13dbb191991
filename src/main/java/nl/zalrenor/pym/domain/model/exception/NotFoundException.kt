package nl.zalrenor.pym.domain.model.exception

import errors.DomainError

/**
 * A not found error, marked as a [DomainError].
 */
class NotFoundException(message: String) : Exception(message), DomainError
