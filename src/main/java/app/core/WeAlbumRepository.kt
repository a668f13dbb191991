/*
 * Wraps two Retrofit album services as RxJava calls for shared albums: listing albums, pictures
 * and participants page by page, changing albums and members, and ordering photobooks. Most
 * mutating calls pass the response through ResponseTransformer and reduce it to a Completable.
 * Paging keeps one cursor per list: a per-instance one for getWeAlbums, and two companion-level
 * ones, shared by every instance, for the albums of a picture and for album pictures. A non-forced
 * call whose cursor is null returns an empty list without a request; a forced call sends a null
 * start and the reply sets the cursor again.
 */
package app.core

import api.SettingsApi
import app.mapper.WeAlbumMapper
import app.print.Album
import app.print.AlbumOrderResult
import app.print.AlbumType
import app.print.OrderResult
import app.print.VelleZo
import retrofit2.Response
import logging.Logger
import network.ResponseTransformer
import nl.zalrenor.pym.data.network.model.JsonRenameWeAlbum
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumAddDeviceRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumAddPictureRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumCreateRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumDeleteDeviceRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumDeletePictureRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumDeleteRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumLeaveRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumLockRequest
import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumOrderRequest
import nl.zalrenor.pym.data.network.model.request.JsonYearAlbumOrderRequest
import nl.zalrenor.pym.data.network.model.response.JsonGetWeAlbumsPhotosResponse
import nl.zalrenor.pym.data.network.model.response.JsonGetWeAlbumsResponse
import nl.zalrenor.pym.data.network.model.response.JsonWeAlbumOrderResponse
import nl.zalrenor.pym.data.network.model.response.JsonWeAlbumParticipantResponse
import nl.zalrenor.pym.data.network.model.response.JsonYearAlbumOrderResponse
import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.domain.model.WeAlbumPicture
import nl.zalrenor.pym.domain.model.exception.vellezo.VelleZoException
import org.json.JSONObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import service.AlbumApi
import service.WeAlbumApi

class WeAlbumRepository(
    private val mAlbumService: AlbumApi,
    private val mAlbumServiceV2: WeAlbumApi
) : SettingsApi {
    /**
     * Starts non-null, so the first non-forced getWeAlbums call reaches the network. null means
     * the last page was reached.
     */
    private var weAlbumsPaginationIndex: String? = ""

    companion object {
        /**
         * Shared by all instances, these cursors start non-null so the first non-forced call still
         * reaches the network, and null means the last page was returned. Example: a reply with
         * nextStartUuid "p2" sets the cursor to "p2", and the next call sends it; a reply with a
         * null nextStartUuid makes later non-forced calls emit empty lists.
         */
        private var WE_ALBUMS_NEXT_START_UUID_ALBUM_PAGE: String? = ""
        private var WE_ALBUMS_NEXT_START_UUID_ALBUM_PICTURES: String? = ""

        /**
         * Each of these returns a new mutable list typed as List, and they back the branches that
         * make no request.
         */
        private fun emptyAlbums(): List<WeAlbum> = mutableListOf()

        private fun emptyAlbumPage(): List<WeAlbum> = mutableListOf()

        private fun emptyPhotos(): List<WeAlbumPicture> = mutableListOf()

        /**
         * The cursor moves only when the reply has a weAlbums list. A missing body or list yields
         * an empty list and leaves the cursor as it was, so the next non-forced call asks for the
         * same start again.
         */
        private fun parseAlbumsPage(result: Response<JsonGetWeAlbumsResponse>): List<WeAlbum> =
            if (result.body()?.weAlbums != null) {
                WE_ALBUMS_NEXT_START_UUID_ALBUM_PAGE = result.body()?.nextStartUuid
                WeAlbumMapper().mapAlbums(result.body()!!.weAlbums)
            } else mutableListOf()

        /**
         * Participants have no paging; a missing body or list gives an empty list.
         */
        private fun parseParticipants(result: Response<JsonWeAlbumParticipantResponse>): List<WeAlbumParticipant> =
            if (result.body()?.participants != null) {
                WeAlbumMapper().mapParticipants(result.body()!!.participants)
            } else mutableListOf()

        /**
         * Same rule as parseAlbumsPage, but it moves the album-pictures cursor.
         */
        private fun parsePhotosPage(result: Response<JsonGetWeAlbumsPhotosResponse>): List<WeAlbumPicture> =
            if (result.body()?.photos != null) {
                WE_ALBUMS_NEXT_START_UUID_ALBUM_PICTURES = result.body()?.nextStartUuid
                WeAlbumMapper().mapAlbumPictures(result.body()!!.photos)
            } else mutableListOf()


        /**
         * Any error body is read as JSON and its "message" field is thrown as VelleZoException.
         * An empty or non-JSON body, or one without "message", throws JSONException instead.
         */
        private fun parseWeAlbumOrderResponse(result: Response<JsonWeAlbumOrderResponse>): AlbumOrderResult {
            if (result.errorBody() != null) {
                val errorMessage =
                    JSONObject(result.errorBody()?.string().orEmpty()).getString("message")
                throw VelleZoException(errorMessage)
            }
            // Without an error body, a null body throws NullPointerException, which the caller's
            // map turns into an error.
            return WeAlbumMapper().mapAlbumOrder(result.body()!!)
        }

        /**
         * Same error handling as parseWeAlbumOrderResponse, and only the success mapper differs.
         * errorBody().string() consumes the body, so it is read once here.
         */
        private fun parseYearAlbumOrderResponse(result: Response<JsonYearAlbumOrderResponse>): AlbumOrderResult {
            if (result.errorBody() != null) {
                val errorMessage =
                    JSONObject(result.errorBody()?.string().orEmpty()).getString("message")
                throw VelleZoException(errorMessage)
            }
            return WeAlbumMapper().mapYearAlbumOrder(result.body()!!)
        }
    }


    /**
     * Picks the endpoint by album type. Standard sends the shared album uuid, and Year sends the
     * year through toString(). Both send the product id, email, name and photobook JSON built from
     * the album name, and an empty excluded list is sent as null instead of an empty array.
     */
    override fun orderPhotobook(velleZo: VelleZo): Single<OrderResult> {
        return when (velleZo.albumType) {
            is AlbumType.Standard -> orderWeAlbum(
                JsonWeAlbumOrderRequest(
                    productId = velleZo.productType.productId,
                    email = velleZo.emailAddress,
                    name = velleZo.name,
                    weAlbumUuid = velleZo.albumType.weAlbumUuid,
                    photobook = velleZo.productType.toPhotobookJson(velleZo.albumName),
                    excludedPhotos = velleZo.excludedPhotoUuids.ifEmpty { null }
                )
            )
            is AlbumType.Year -> orderYearAlbum(
                JsonYearAlbumOrderRequest(
                    productId = velleZo.productType.productId,
                    email = velleZo.emailAddress,
                    name = velleZo.name,
                    year = velleZo.albumType.year.toString(),
                    photobook = velleZo.productType.toPhotobookJson(velleZo.albumName),
                    excludedPhotos = velleZo.excludedPhotoUuids.ifEmpty { null }
                )
            )
        }
    }

    /**
     * parseWeAlbumOrderResponse runs inside map, so its VelleZoException or JSONException reaches
     * subscribers as an error instead of being thrown to the caller.
     */
    private fun orderWeAlbum(request: JsonWeAlbumOrderRequest): Single<AlbumOrderResult> {
        return mAlbumServiceV2.orderWeAlbum(request)
            .map { parseWeAlbumOrderResponse(it) }
    }

    private fun orderYearAlbum(request: JsonYearAlbumOrderRequest): Single<AlbumOrderResult> {
        return mAlbumServiceV2.orderYearAlbum(request)
            .map { parseYearAlbumOrderResponse(it) }
    }



    /**
     * Uses weAlbumsPaginationIndex, the per-instance cursor. Example: with the cursor at "p2" and
     * forceRefresh false, count albums starting at "p2" are requested. With forceRefresh true,
     * null is sent instead. In both cases a reply carrying a weAlbums list replaces the cursor
     * with its nextStartUuid.
     */
    override fun getWeAlbums(forceRefresh: Boolean, count: Int): Single<List<WeAlbum>> =
        if (forceRefresh.not() && weAlbumsPaginationIndex == null) {
            Logger.log("WeAlbumsPaginationIndex is $weAlbumsPaginationIndex")
            Single.fromCallable { emptyAlbums() }
        } else {
            mAlbumService.getWeAlbums(
                count,
                if (forceRefresh) {
                    null
                } else weAlbumsPaginationIndex
            )
                .compose(ResponseTransformer())
                .map { parseAlbumsPageWithCursor(it) }
        }



    /**
     * Instance counterpart of parseAlbumsPage: only a reply with a weAlbums list moves the cursor,
     * and a null nextStartUuid in that reply ends paging until the next forced call.
     */
    private fun parseAlbumsPageWithCursor(result: Response<JsonGetWeAlbumsResponse>): List<WeAlbum> =
        if (result.body()?.weAlbums != null) {
            weAlbumsPaginationIndex = result.body()?.nextStartUuid
            WeAlbumMapper().mapAlbums(result.body()!!.weAlbums)
        } else mutableListOf()

    /**
     * Same paging rule as getWeAlbums, using the shared WE_ALBUMS_NEXT_START_UUID_ALBUM_PAGE
     * cursor.
     */
    override fun getWeAlbumsForPicture(photoUuid: String, forceRefresh: Boolean, count: Int): Single<List<WeAlbum>> =
        if (forceRefresh.not() && WE_ALBUMS_NEXT_START_UUID_ALBUM_PAGE == null) {
            Single.fromCallable { emptyAlbumPage() }
        } else {
            mAlbumService.getWeAlbumsForPhoto(
                photoUuid,
                count,
                if (forceRefresh) {
                    null
                } else WE_ALBUMS_NEXT_START_UUID_ALBUM_PAGE
            )
                .compose(ResponseTransformer())
                .map { parseAlbumsPage(it) }
        }

    override fun getParticipants(uuid: String): Single<List<WeAlbumParticipant>> =
        mAlbumService.getParticipants(uuid)
            .compose(ResponseTransformer())
            .map { parseParticipants(it) }

    override fun loadPage(uuid: String, count: Int, forceRefresh: Boolean): Single<List<WeAlbumPicture>> =
        if (forceRefresh.not() && WE_ALBUMS_NEXT_START_UUID_ALBUM_PICTURES == null) {
            Single.fromCallable { emptyPhotos() }
        } else {
            mAlbumService.getWeAlbumPhotos(
                uuid,
                count,
                if (forceRefresh) {
                    null
                } else WE_ALBUMS_NEXT_START_UUID_ALBUM_PICTURES
            )
                .compose(ResponseTransformer())
                .map { parsePhotosPage(it) }
        }

    /**
     * ignoreElement drops the Response value: the Completable completes when the transformed
     * Single succeeds and fails with its error.
     */
    override fun deletePicture(weAlbumUuid: String, photoUuid: String): Completable =
        mAlbumService
            .deletePicture(
                JsonWeAlbumDeletePictureRequest(
                    photoUuid = photoUuid,
                    weAlbumUuid = weAlbumUuid
                )
            )
            .compose(ResponseTransformer())
            .ignoreElement()

    override fun deleteItem(uuid: String): Completable =
        mAlbumService
            .deleteWeAlbum(JsonWeAlbumDeleteRequest(uuid = uuid))
            .compose(ResponseTransformer())
            .ignoreElement()


    /**
     * The request is built positionally as uuid, then signature.
     */
    override fun addDevice(
        uuid: String,
        signature: String
    ): Completable =
        mAlbumService
            .addDevice(
                JsonWeAlbumAddDeviceRequest(
                    uuid,
                    signature
                )
            )
            .compose(ResponseTransformer())
            .ignoreElement()

    /**
     * Only the name is sent; the reply is dropped, so no album data comes back to the caller.
     */
    override fun createWeAlbum(name: String): Completable =
        mAlbumService
            .createWeAlbum(JsonWeAlbumCreateRequest(name = name))
            .compose(ResponseTransformer())
            .ignoreElement()

    /**
     * Positional arguments in the order albumUuid, deviceGuid, userUid. A null deviceGuid or userUid
     * is passed through as is.
     */
    override fun removeParticipant(deviceGuid: String?, albumUuid: String, userUid: String?): Completable =
        mAlbumService
            .deleteDevice(
                JsonWeAlbumDeleteDeviceRequest(
                    albumUuid,
                    deviceGuid,
                    userUid
                )
            )
            .compose(ResponseTransformer())
            .ignoreElement()

    /**
     * The service's Completable is returned unchanged, without the ResponseTransformer and
     * ignoreElement steps that the other mutating calls use.
     */
    override fun renameWeAlbum(weAlbumUuid: String, name: String): Completable =
        mAlbumService
            .renameWeAlbum(JsonRenameWeAlbum(weAlbumUuid = weAlbumUuid, name = name))

    /**
     * The locked flag is sent as given, so the same call both locks and unlocks.
     */
    override fun setLocked(locked: Boolean, uuid: String): Completable =
        mAlbumService
            .lockWeAlbum(
                JsonWeAlbumLockRequest(
                    locked = locked,
                    uuid = uuid
                )
            )
            .compose(ResponseTransformer())
            .ignoreElement()

    override fun leaveWeAlbum(uuid: String): Completable =
        mAlbumService
            .leaveWeAlbum(
                JsonWeAlbumLeaveRequest(
                    uuid = uuid
                )
            )
            .compose(ResponseTransformer())
            .ignoreElement()

    /**
     * Albums whose uuid is null are dropped from albums; photoUuids are sent unchanged.
     */
    override fun addPictures(
        albums: List<Album>,
        photoUuids: List<String>
    ): Completable =
        mAlbumService
            .addPicture(
                JsonWeAlbumAddPictureRequest(
                    albums = albums.map { it.uuid }.filterNotNull(),
                    photoUuids = photoUuids
                )
            )
            .compose(ResponseTransformer())
            .ignoreElement()
}
