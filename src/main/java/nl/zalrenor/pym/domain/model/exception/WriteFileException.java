/*
 * Unchecked exception with no state, so callers need not declare it.
 */
package nl.zalrenor.pym.domain.model.exception;

public class WriteFileException extends RuntimeException {
}
