package nl.zalrenor.pym.domain.model.exception

import errors.DomainError

/**
 * A bad request error, marked as a [DomainError].
 */
class BadRequestException(
        message: String
) : Exception(message), DomainError
