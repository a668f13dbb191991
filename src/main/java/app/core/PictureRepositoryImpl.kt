/*
 * Exposes the picture backend to the app as RxJava types. Each method builds a request object from
 * its arguments, sends it through mPictureService and applies SchedulerTransformer. The editing,
 * reporting and deleting methods turn the reply into a Completable with ignoreElement, so only
 * success or error reaches the caller. uploadPicture and observePicture map the Retrofit Response
 * through the private helpers at the bottom. Each call creates a fresh mapper, and the class holds
 * no state besides the service.
 */
package app.core

import api.PictureRepository
import app.mapper.PictureMapper
import converter.PictureUpdateRequestMapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import network.PictureApi
import nl.zalrenor.pym.data.network.model.request.JsonPhotoDeleteLocationRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureDeleteRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureDescriptionUpdateRequest
import nl.zalrenor.pym.data.network.model.request.JsonPicturePrivacyRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureReportRequest
import nl.zalrenor.pym.data.network.model.response.JsonPictureUploadResponse
import nl.zalrenor.pym.data.network.model.response.JsonPublicPicturesResponse
import nl.zalrenor.pym.data.network.model.response.JsonUploadPictureResponse
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.domain.model.PublicPicture
import util.SchedulerTransformer

class PictureRepositoryImpl(
    private val mPictureService: PictureApi
) : PictureRepository {

    override fun uploadPicture(
        picture: MePicture,
        albumUuids: List<String>?
    ): Single<JsonPictureUploadResponse> {
        // The platform is always sent as "android"; albumUuids may be null and goes to the
        // mapper as is.
        return mPictureService.uploadPicture(PictureMapper().toUploadRequest(picture, "android", albumUuids))
            .compose(SchedulerTransformer())
            .map(::toPictureUploadResponse)
    }

    override fun observePicture(
        currentPage: Int,
        defaultPageSize: Int?
    ): Single<List<PublicPicture>> {
        // Both paging arguments are passed through unchecked, and defaultPageSize may be null. The
        // mapping that follows turns a response without a body into an empty list, so the caller
        // cannot tell that apart from an empty page.
        return mPictureService.observePictures(currentPage, defaultPageSize)
            .compose(SchedulerTransformer())
            .map(::extractPublicPictures)
    }

    override fun deleteLocation(uuid: String): Completable {
        // Sends a location delete request; deletePicture is the one that sends
        // JsonPictureDeleteRequest.
        return mPictureService.deleteLocation(
            JsonPhotoDeleteLocationRequest(uuid)
        ).compose(SchedulerTransformer())
            .ignoreElement()
    }

    /**
     * The description goes into the request unchanged, so an empty string is sent as is.
     */
    override fun updateCaption(uuid: String, description: String): Completable {
        return mPictureService.updateDescription(
            JsonPictureDescriptionUpdateRequest(uuid, description)
        ).compose(SchedulerTransformer())
            .ignoreElement()
    }

    override fun reportPicture(uuid: String): Completable {
        // The request takes a list of ids, so the single uuid is wrapped in a one-element list.
        return mPictureService.reportPicture(
            JsonPictureReportRequest(arrayListOf(uuid))
        ).compose(SchedulerTransformer())
            .ignoreElement()
    }

    /**
     * ignoreElement drops the reply but keeps any error, so a failed request still ends the
     * Completable with onError.
     */
    override fun deletePicture(uuid: String): Completable {
        return mPictureService.deletePicture(
            JsonPictureDeleteRequest(uuid)
        ).compose(SchedulerTransformer())
            .ignoreElement()
    }

    /**
     * The request's constructor takes the visibility flag first and the uuid second.
     */
    override fun setVisible(uuid: String, visible: Boolean): Completable {
        return mPictureService.updatePrivacy(
            JsonPicturePrivacyRequest(visible, uuid)
        ).compose(SchedulerTransformer())
            .ignoreElement()
    }

    override fun savePicture(picture: MePicture): Completable {
        // PictureUpdateRequestMapper builds the request from the whole picture, so one call sends
        // every field that mapper copies.
        return mPictureService.updatePicture(
            PictureUpdateRequestMapper().map(picture)
        ).compose(SchedulerTransformer())
            .ignoreElement()
    }

    /**
     * When it.body() returns null the result is an empty list, not null.
     */
    private fun extractPublicPictures(it: Response<JsonPublicPicturesResponse>) =
        it.body()?.let { response -> PictureMapper().mapPublicPictures(response.photos) }
            ?: emptyList()

    /**
     * Both fields use it.body()!!, so a null from it.body() throws NullPointerException instead of
     * producing a response.
     */
    private fun toPictureUploadResponse(it: Response<JsonUploadPictureResponse>) =
        JsonPictureUploadResponse(uuid = it.body()!!.uuid,
            fileName = it.body()!!.fileName)

    companion object
}
