package app.core

import api.ResultHolder

import io.reactivex.rxjava3.core.Flowable

import app.mapper.PictureMapper
import app.print.Photo

import network.SocialBackupApi

class PicturesRepository(private val socialBackupService: SocialBackupApi) : ResultHolder {

    // Pages through the backup, following nextStartPhotoId until none is returned
    private fun fetchPictures(startPhotoId: Int?) : Flowable<List<Picture>> {
        // concatMap handles one response at a time, so pages come out in the order the backup
        // returns them.
        return socialBackupService.getPictures(startPhotoId).concatMap { picturesResponse->
            if (picturesResponse.a()!!.nextStartPhotoId == null) {
                Flowable.K(PictureMapper().mapPictures(picturesResponse.a()!!.photos))
            } else {
                Flowable.K(PictureMapper().mapPictures(picturesResponse.a()!!.photos))
                        .k(fetchPictures(picturesResponse.a()!!.nextStartPhotoId))
            }
        }
    }

    override fun getResult(): Flowable<List<Photo>> {
        // A null start id asks for the first page.
        return fetchPictures(null)
    }

}
