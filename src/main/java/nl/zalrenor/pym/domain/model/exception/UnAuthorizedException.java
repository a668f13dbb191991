/*
 * Checked exception without fields that also implements the AccessError interface.
 */
package nl.zalrenor.pym.domain.model.exception;

import errors.AccessError;

public class UnAuthorizedException extends Exception implements AccessError {
}
