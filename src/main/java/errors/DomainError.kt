package errors

/**
 * Marks an error the backend answered with, as opposed to a failure to reach it.
 */
interface DomainError
