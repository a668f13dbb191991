/*
 * Carries both counts next to the message, read back through maximumPhotos() and actualPhotos();
 * with 20 and 23, the order holds 3 too many.
 */
package nl.zalrenor.pym.domain.model.exception.vellezo;

/**
 * The order holds more pictures than the product takes.
 */
public class VelleZoTooManyPhotos extends VelleZoException {
    private final int maximumPhotos;
    private final int actualPhotos;

    public VelleZoTooManyPhotos(String message, int maximumPhotos, int actualPhotos) {
        super(message);
        this.maximumPhotos = maximumPhotos;
        this.actualPhotos = actualPhotos;
    }

    public int maximumPhotos() {
        return maximumPhotos;
    }

    public int actualPhotos() {
        return actualPhotos;
    }
}
