package app.core

import api.ResultHolder

import h5.q_2

import app.mapper.PictureMapper

import network.SocialBackupApi

class PicturesRepository(private val socialBackupService: SocialBackupApi) : ResultHolder {

    // Pages through the backup, following nextStartPhotoId until none is returned
    private fun fetchPictures(startPhotoId: Int?) : q_2<List<Picture>> {
        // concatMap handles one response at a time, so pages come out in the order the backup
        // returns them.
        return socialBackupService.getPictures(startPhotoId).concatMap { picturesResponse->
            if (picturesResponse.a()!!.nextStartPhotoId == null) {
                q_2.K(PictureMapper().mapPictures(picturesResponse.a()!!.photos))
            } else {
                q_2.K(PictureMapper().mapPictures(picturesResponse.a()!!.photos))
                        .k(fetchPictures(picturesResponse.a()!!.nextStartPhotoId))
            }
        }
    }

    override fun getResult(): q_2<List<Picture>> {
        // A null start id asks for the first page.
        return fetchPictures(null)
    }

}
