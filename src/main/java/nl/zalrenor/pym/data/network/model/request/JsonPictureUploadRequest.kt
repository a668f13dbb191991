/*
 * Mutable upload payload: the image as a Base64 string, the capture time as a Long, coordinates,
 * place, comment and album UUIDs. isPublic defaults to false, while lat and lng have no default
 * and must be given, even as null.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonPictureUploadRequest (
    var bucket: String,
    var fileName: String,
    var photoBase64: String,
    var takenAt: Long,
    var isPublic: Boolean = false,
    var comment: String? = null,
    var lat: Double?,
    var lng: Double?,
    var location: String? = null,
    var country: String? = null,
    var weAlbumsUuids: List<String?>? = null
)
{

    /**
     * Replaces the generated data-class string with eight fields, one per line, leaving out
     * location, country and weAlbumsUuids.
     */
    override fun toString(): String {

        val result = "" +

                "bucket: $bucket,\n" +
                "fileName: $fileName,\n" +
                "comment: $comment,\n" +
                "isPublic: $isPublic,\n" +
                "lat: $lat,\n" +
                "lng: $lng,\n" +
                "takenAt: $takenAt,\n" +
                "photoBase64: $photoBase64,\n"

        return result
    }

}
