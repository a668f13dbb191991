/*
 * Carries both counts next to the message, read back through minimumPhotos() and actualPhotos();
 * with 20 and 14, a caller can work out the 6 still missing.
 */
package nl.zalrenor.pym.domain.model.exception.vellezo;

/**
 * The order holds fewer pictures than the product needs.
 */
public class VelleZoNotEnoughPhotos extends VelleZoException {
    private final int minimumPhotos;
    private final int actualPhotos;

    public VelleZoNotEnoughPhotos(String message, int minimumPhotos, int actualPhotos) {
        super(message);
        this.minimumPhotos = minimumPhotos;
        this.actualPhotos = actualPhotos;
    }

    public int minimumPhotos() {
        return minimumPhotos;
    }

    public int actualPhotos() {
        return actualPhotos;
    }
}
