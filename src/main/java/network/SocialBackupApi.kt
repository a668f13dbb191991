package network

import nl.zalrenor.pym.data.network.model.response.JsonPictureRestoreResponse
import io.reactivex.rxjava3.core.Flowable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SocialBackupApi {
    /** One page of the account's backed-up pictures; null asks for the first page. */
    @GET("backup")
    fun getPictures(@Query("startPhotoId") startPhotoId: Int?): Flowable<Response<JsonPictureRestoreResponse>>
}
