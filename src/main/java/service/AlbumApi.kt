/*
 * Retrofit declarations for shared albums, each returning an RxJava stream that sends its request
 * when subscribed. Reads are GETs with path or query parameters, and changes are POSTs with a JSON
 * body. Most calls return Single<Response<...>>, which does not fail on an HTTP error status, so
 * callers check the status or unwrap it with ResponseMapper. renameWeAlbum instead returns a bare
 * Completable.
 */
package service

import nl.zalrenor.pym.data.network.model.JsonRenameWeAlbum
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumAddDeviceRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumAddPictureRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumCreateRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumDeleteDeviceRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumDeletePictureRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumDeleteRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumLeaveRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumLockRequest
import nl.zalrenor.pym.data.network.model.response.JsonGetWeAlbumsPhotosResponse
import nl.zalrenor.pym.data.network.model.response.JsonGetWeAlbumsResponse
import nl.zalrenor.pym.data.network.model.response.JsonWeAlbumParticipantResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Shared albums. Lists page with a uuid cursor: startUuid null asks for the first page, and each
 * page names the next one in nextStartUuid (null after the last).
 */
interface AlbumApi {
    /**
     * limit caps the page size. To continue, pass the previous page's nextStartUuid as startUuid;
     * a null startUuid omits the parameter and fetches the first page.
     */
    @GET("albums")
    fun getWeAlbums(@Query("limit") limit: Int, @Query("startUuid") startUuid: String?): Single<Response<JsonGetWeAlbumsResponse>>

    /**
     * Same cursor paging as getWeAlbums, restricted to albums tied to photoUuid.
     */
    @GET("albums/photo/{photoUuid}")
    fun getWeAlbumsForPhoto(@Path("photoUuid") photoUuid: String, @Query("limit") limit: Int, @Query("startUuid") startUuid: String?): Single<Response<JsonGetWeAlbumsResponse>>

    @GET("albums/{uuid}/participants")
    fun getParticipants(@Path("uuid") uuid: String): Single<Response<JsonWeAlbumParticipantResponse>>

    /**
     * Photos of one album, paged with the same cursor scheme.
     */
    @GET("albums/{uuid}/photos")
    fun getWeAlbumPhotos(@Path("uuid") uuid: String, @Query("limit") limit: Int, @Query("startUuid") startUuid: String?): Single<Response<JsonGetWeAlbumsPhotosResponse>>

    /**
     * With a Unit body, only the response status tells the outcome.
     */
    @POST("albums/create")
    fun createWeAlbum(@Body request: JsonWeAlbumCreateRequest): Single<Response<Unit>>

    /**
     * Unlike the others, a non-2xx status arrives here as an error, not as a Response.
     */
    @POST("albums/rename")
    fun renameWeAlbum(@Body request: JsonRenameWeAlbum): Completable

    @POST("albums/delete")
    fun deleteWeAlbum(@Body request: JsonWeAlbumDeleteRequest): Single<Response<Unit>>

    @POST("albums/lock")
    fun lockWeAlbum(@Body request: JsonWeAlbumLockRequest): Single<Response<Unit>>

    @POST("albums/devices/add")
    fun addDevice(@Body request: JsonWeAlbumAddDeviceRequest): Single<Response<Unit>>

    @POST("albums/devices/delete")
    fun deleteDevice(@Body request: JsonWeAlbumDeleteDeviceRequest): Single<Response<Unit>>

    @POST("albums/leave")
    fun leaveWeAlbum(@Body request: JsonWeAlbumLeaveRequest): Single<Response<Unit>>

    @POST("albums/photos/delete")
    fun deletePicture(@Body request: JsonWeAlbumDeletePictureRequest): Single<Response<Unit>>

    /**
     * Like the other POSTs here, a failed status still arrives as a successful Single holding that
     * Response.
     */
    @POST("albums/photos/add")
    fun addPicture(@Body request: JsonWeAlbumAddPictureRequest): Single<Response<Unit>>
}
