/*
 * Unchecked exception whose only state is the message passed to its superclass.
 */
package nl.zalrenor.pym.domain.model.exception.vellezo;

public class VelleZoException extends RuntimeException {
    public VelleZoException(String message) {
        super(message);
    }
}
