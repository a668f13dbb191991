/*
 * Retrofit calls for the user's pictures: upload, the paged public feed, and edits posted as JSON
 * bodies. Each call returns a Single of the raw Response, so a non-2xx status arrives as a value
 * rather than an error; ResponseTransformer is what turns such a response into an exception. On
 * the public feed, a null startPhotoId leaves the query parameter out, because Retrofit skips null
 * @Query values.
 */
package network

import nl.zalrenor.pym.data.network.model.request.JsonPhotoDeleteLocationRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureDeleteRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureDescriptionUpdateRequest
import nl.zalrenor.pym.data.network.model.request.JsonPicturePrivacyRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureReportRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureUpdateRequest
import nl.zalrenor.pym.data.network.model.request.JsonPictureUploadRequest
import nl.zalrenor.pym.data.network.model.response.JsonPublicPicturesResponse
import nl.zalrenor.pym.data.network.model.response.JsonUploadPictureResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PictureApi {
    /**
     * The upload is the only POST here whose response carries a body (JsonUploadPictureResponse).
     */
    @POST("pictures")
    fun uploadPicture(@Body request: JsonPictureUploadRequest): Single<Response<JsonUploadPictureResponse>>

    /** The public feed: the newest pictures first, at most limit, from startPhotoId on. */
    @GET("pictures/public")
    fun observePictures(@Query("limit") limit: Int, @Query("startPhotoId") startPhotoId: Int?): Single<Response<JsonPublicPicturesResponse>>

    /**
     * This call and every one below it posts a request model and gets Response<Unit> back, so only
     * the status tells success from failure.
     */
    @POST("pictures/location/delete")
    fun deleteLocation(@Body request: JsonPhotoDeleteLocationRequest): Single<Response<Unit>>

    @POST("pictures/description")
    fun updateDescription(@Body request: JsonPictureDescriptionUpdateRequest): Single<Response<Unit>>

    @POST("pictures/report")
    fun reportPicture(@Body request: JsonPictureReportRequest): Single<Response<Unit>>

    @POST("pictures/delete")
    fun deletePicture(@Body request: JsonPictureDeleteRequest): Single<Response<Unit>>

    @POST("pictures/privacy")
    fun updatePrivacy(@Body request: JsonPicturePrivacyRequest): Single<Response<Unit>>

    @POST("pictures/update")
    fun updatePicture(@Body request: JsonPictureUpdateRequest): Single<Response<Unit>>
}
