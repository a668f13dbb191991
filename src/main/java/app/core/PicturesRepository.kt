/*
 * Exposes every backup photo as a stream of pages, with each response's photos mapped to Photo
 * objects in the order they arrive.
 */
package app.core

import api.ResultHolder

import io.reactivex.rxjava3.core.Flowable

import app.mapper.PictureMapper
import app.print.Photo

import network.SocialBackupApi

class PicturesRepository(private val socialBackupService: SocialBackupApi) : ResultHolder {

    // Pages through the backup, following nextStartPhotoId until none is returned
    private fun fetchPictures(startPhotoId: Int?) : Flowable<List<Photo>> {
        // Because of concatWith, the next page's request is subscribed only after the current page
        // has been emitted. A null response body throws NullPointerException and ends the stream
        // with an error.
        return socialBackupService.getPictures(startPhotoId).concatMap { picturesResponse->
            if (picturesResponse.body()!!.nextStartPhotoId == null) {
                Flowable.just(PictureMapper().mapPictures(picturesResponse.body()!!.photos))
            } else {
                Flowable.just(PictureMapper().mapPictures(picturesResponse.body()!!.photos))
                        .concatWith(fetchPictures(picturesResponse.body()!!.nextStartPhotoId))
            }
        }
    }

    /**
     * A null start id asks for the first page.
     */
    override fun getResult(): Flowable<List<Photo>> {
        return fetchPictures(null)
    }

}
