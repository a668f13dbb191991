package app.core

import api.ImageApi
import api.PictureApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.domain.model.MePicture

class PictureUploader(
        private val mLocalPictureDataRepository: SqlitePictureRepository,
        private val mLocalPictureRepository: ImageApi,
        private val mApiPictureRepository: PictureApi
) {

    fun uploadPictureByFileName(fileName: String, albumUuids: List<String>?): Single<Int> {
        return mLocalPictureDataRepository.getPictureForFile(fileName).flatMap { uploadPicture(it, albumUuids) }
    }

    private fun uploadPicture(picture: MePicture, albumUuids: List<String>?): Single<Int> {
        return mLocalPictureRepository.getImageFile(picture.fileName).toSingle().flatMap {
            // The bytes go on a copy, so the picture passed in keeps its own pictureBytes.
            mApiPictureRepository.uploadPicture(picture.copy(pictureBytes = it), albumUuids)
        }.flatMap { jsonPictureUploadResponse -> mLocalPictureDataRepository.markSynced(jsonPictureUploadResponse.fileName, jsonPictureUploadResponse.uuid) }
            // Any failure falls back to the local lookup and yields 0
            .onErrorResumeNext {    mLocalPictureDataRepository.markAsError(picture.fileName).map { 0 } }
    }

    fun syncPictureByFileName(fileName: String): Completable {
        return mLocalPictureDataRepository.getPictureForFile(fileName).flatMapCompletable { createPictureCompletable(it) }
    }

    private fun createPictureCompletable(picture: MePicture): Completable {
        // toSingle fails with NoSuchElementException when getImageFile finds no file, so nothing
        // is saved.
        return mLocalPictureRepository.getImageFile(picture.fileName).toSingle()
                .flatMapCompletable { mApiPictureRepository.savePicture(picture.copy(pictureBytes = it)) }
    }

    /**
     * Because uploadPicture recovers from errors, one failed upload adds 0 instead of ending the
     * batch. flatMap may emit results out of picture order. Only the first emission of the live
     * query is taken, so the list is emitted once every pending picture is done.
     */
    fun uploadPendingPictures(): Single<List<Int>> {
        return mLocalPictureDataRepository.observeAllPictures()
                .take(1)
                .flatMapIterable { it }
                .flatMap { uploadPicture(it, null).toObservable() }
                .toList()
    }
}
