/*
 * Checked exception with no fields; callers tell it apart by type alone.
 */
package nl.zalrenor.pym.domain.model.exception;

public class InvalidEmailException extends Exception {
}
