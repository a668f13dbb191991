package api;

import rx.Flowable;

public interface ResultHolder {
    /**
     * A Flowable, so it can emit many moved albums over time.
     */
    Flowable observeMovedAlbum();
}
