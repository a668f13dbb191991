/*
 * Checked exception with no fields that also implements the AccessError interface.
 */
package nl.zalrenor.pym.domain.model.exception;

import errors.AccessError;

public final class ForbiddenException extends Exception implements AccessError {
}
