/*
 * Mutable holder for a downloadable picture; takenAt defaults to 0 when omitted.
 */
package nl.zalrenor.pym.data.network.model

data class JsonDownloadPicture(
    var uuid: String,
    var fileName: String,
    var url: String,
    var comment: String?,
    var location: String?,
    var country: String?,
    var takenAt: Long = 0
)
