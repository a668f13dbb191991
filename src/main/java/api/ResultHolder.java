package api;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import app.print.Photo;

public interface ResultHolder {
    /**
     * A Flowable, so it can emit many pages of pictures over time.
     */
    Flowable<List<Photo>> getResult();
}
