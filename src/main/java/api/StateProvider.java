package api;

import rx.Single;

/**
 * Despite the observe prefix, each method returns a Single and emits once.
 */
public interface StateProvider {

    Single observeAlbumItemMov();

    Single observeStatus();

    Single observePictures();
}
