package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * lat and lng have no default, so every caller must pass them, null included. tag, pictureData and
 * fileNames (the shared-album uuids) go out under their earlier keys "bucket", "photoBase64" and
 * "weAlbumsUuids".
 */
data class JsonPictureUploadRequest (
    @SerializedName("bucket")
    var tag: String,
    var fileName: String,
    @SerializedName("photoBase64")
    var pictureData: String,
    var takenAt: Long,
    var isPublic: Boolean = false,
    var comment: String? = null,
    var lat: Double?,
    var lng: Double?,
    var location: String? = null,
    var country: String? = null,
    @SerializedName("weAlbumsUuids")
    var fileNames: List<String?>? = null
)
{

    /**
     * Leaves out location, country and fileNames but prints the whole pictureData string.
     */
    override fun toString(): String {

        val result = "" +

                "bucket: $tag,\n" +
                "fileName: $fileName,\n" +
                "comment: $comment,\n" +
                "isPublic: $isPublic,\n" +
                "lat: $lat,\n" +
                "lng: $lng,\n" +
                "takenAt: $takenAt,\n" +
                "photoBase64: $pictureData,\n"

        return result
    }

}
