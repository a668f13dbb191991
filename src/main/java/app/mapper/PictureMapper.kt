/*
 * Converts picture data between network models and app models in both directions. Reading maps
 * JSON pictures to Photo or PublicPicture and multiplies takenAt by 1000, so a wire value of 1700
 * becomes 1700000. Writing builds an upload request that carries the image bytes inline as a
 * Base64 string. The class holds no state, so its methods can be called in any order.
 */
package app.mapper

import android.util.Base64
import app.print.Photo
import nl.zalrenor.pym.data.network.model.JsonPicture
import nl.zalrenor.pym.data.network.model.JsonPublicPicture
import nl.zalrenor.pym.data.network.model.request.JsonPictureUploadRequest
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.domain.model.PublicPicture
import util.TimeConverter

class PictureMapper {
    /**
     * Builds a new list in input order with one Photo per JSON picture, so an empty input gives an
     * empty list. isPublic is read from the wire field isPubic as it stands.
     */
    fun mapPictures(jsonPictures: List<JsonPicture>): List<Photo> {
        val pictures = mutableListOf<Photo>()
        for (pictureJson in jsonPictures) {
            pictures
                .add(
                    Photo(
                        uuid = pictureJson.uuid,
                        fileName = pictureJson.fileName,
                        comment = pictureJson.comment,
                        ownerDevice = pictureJson.ownerDevice,
                        location = pictureJson.location,
                        lat = pictureJson.lat,
                        lng = pictureJson.lng,
                        country = pictureJson.country,
                        takenAt = pictureJson.takenAt * 1000,
                        url = pictureJson.url,
                        isPublic = pictureJson.isPubic
                    )
                )
        }
        return pictures
    }

    /**
     * albumUuids is passed through unchanged and may be null or hold nulls. The picture bytes are
     * sent inline as Base64, and takenAt goes through TimeConverter instead of the seconds scaling
     * used when reading.
     */
    fun toUploadRequest(
        picture: MePicture,
        platform: String,
        albumUuids: List<String?>?
    ): JsonPictureUploadRequest = JsonPictureUploadRequest(
        bucket = platform,
        fileName = picture.fileName,
        photoBase64 = encodeBase64(picture.pictureBytes!!),
        takenAt = TimeConverter.convert(picture.takenAt),
        isPublic = picture.isPublic,
        comment = picture.comment,
        lat = picture.lat,
        lng = picture.lng,
        location = picture.city,
        country = picture.country,
        weAlbumsUuids = albumUuids
    )

    /**
     * NO_WRAP keeps the Base64 output on one line with no line breaks. The caller passes
     * pictureBytes with !!, so a MePicture without bytes throws before this runs.
     */
    private fun encodeBase64(srcBytes: ByteArray): String {
        return Base64.encodeToString(srcBytes, Base64.NO_WRAP)
    }

    /**
     * Maps each public picture through mapPublicPicture and keeps input order; an empty input
     * gives an empty list.
     */
    fun mapPublicPictures(jsonPublicPictures: List<JsonPublicPicture>): List<PublicPicture> {
        return jsonPublicPictures.map { mapPublicPicture(it) }
    }

    /**
     * A public picture carries fewer fields than Photo, with no owner, coordinates or visibility
     * flag. takenAt is scaled as in mapPictures, so 1500 becomes 1500000.
     */
    private fun mapPublicPicture(publicPicture: JsonPublicPicture): PublicPicture = PublicPicture(
        uuid = publicPicture.uuid,
        fileName = publicPicture.fileName,
        url = publicPicture.url,
        comment = publicPicture.comment,
        location = publicPicture.location,
        country = publicPicture.country,
        takenAt = publicPicture.takenAt * 1000
    )

}
