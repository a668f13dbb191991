package errors

/**
 * Marks an error that means the user may not go on: not signed in, or forbidden.
 */
interface AccessError
