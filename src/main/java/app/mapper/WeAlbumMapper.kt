/*
 * Converts shared-album network responses into domain models: album lists, participants, album
 * pictures and order results. Each method maps records one to one and keeps input order, so an
 * empty list maps to an empty list. The class holds no state, so its methods can be called in any
 * order. Wire timestamps are multiplied by 1000; album times are then wrapped in Date, while
 * picture times stay plain numbers.
 */
package app.mapper

import app.print.OrderResult
import nl.zalrenor.pym.data.network.model.JsonWeAlbumPhoto
import nl.zalrenor.pym.data.network.model.JsonWeAlbumsParticipant
import nl.zalrenor.pym.data.network.model.response.JsonWeAlbumOrderResponse
import nl.zalrenor.pym.data.network.model.response.JsonWeAlbumResponse
import nl.zalrenor.pym.data.network.model.response.JsonYearAlbumOrderResponse
import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.domain.model.WeAlbumPicture
import java.util.Date

class WeAlbumMapper {
    /**
     * Date takes milliseconds, so createdAt and updatedAt are multiplied by 1000 first; a wire
     * value of 2 gives Date(2000).
     */
    fun mapAlbums(jsonWeAlbums: List<JsonWeAlbumResponse>): List<WeAlbum> = jsonWeAlbums.map {
        WeAlbum(
            uuid = it.uuid,
            signature = it.signature,
            name = it.name,
            isCreator = it.isCreator,
            locked = it.locked,
            containsPhoto = it.containsPhoto,
            createdAt = Date(it.createdAt * 1000),
            updatedAt = Date(it.updatedAt * 1000)
        )
    }

    /**
     * Album orders and year-album orders both map to the same OrderResult, with status, code and
     * errors copied unchanged.
     */
    fun mapAlbumOrder(jsonWeAlbumOrderResponse: JsonWeAlbumOrderResponse): OrderResult = OrderResult(
        status = jsonWeAlbumOrderResponse.status,
        code = jsonWeAlbumOrderResponse.code,
        errors = jsonWeAlbumOrderResponse.errors
    )

    /**
     * userName and userUid are copied from the wire participant unchanged.
     */
    fun mapParticipants(jsonWeAlbumParticipants: List<JsonWeAlbumsParticipant>): List<WeAlbumParticipant> =
        jsonWeAlbumParticipants.map {
            WeAlbumParticipant(
                guid = it.guid,
                isCreator = it.isCreator,
                userName = it.userName,
                userUid = it.userUid
            )
        }
    /**
     * The owner's display name comes from the wire field userName, and isPublic comes from the
     * field isPubic as it stands. takenAt is multiplied by 1000 but not wrapped in Date.
     */
    fun mapAlbumPictures(jsonWeAlbumPhotos: List<JsonWeAlbumPhoto>): List<WeAlbumPicture> = jsonWeAlbumPhotos.map {
        WeAlbumPicture(
            uuid = it.uuid,
            fileName = it.fileName,
            comment = it.comment,
            ownerDevice = it.ownerDevice,
            location = it.location,
            lat = it.lat,
            lng = it.lng,
            country = it.country,
            takenAt = it.takenAt * 1000,
            url = it.url,
            isPublic = it.isPubic,
            isOwned = it.isOwned,
            ownerName = it.userName
        )
    }

    /**
     * Has the same shape as mapAlbumOrder, so both kinds of order reach callers as one OrderResult
     * type.
     */
    fun mapYearAlbumOrder(jsonYearAlbumOrderResponse: JsonYearAlbumOrderResponse): OrderResult =
        OrderResult(
            status = jsonYearAlbumOrderResponse.status,
            code = jsonYearAlbumOrderResponse.code,
            errors = jsonYearAlbumOrderResponse.errors
        )

}
