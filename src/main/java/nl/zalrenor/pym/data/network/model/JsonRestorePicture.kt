/*
 * Picture data used when restoring, bound to JSON keys by Gson; the file name goes under the
 * lower-case key "filename", not "fileName".
 */
package nl.zalrenor.pym.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may leave out location, country, takenAt (0) and isPublic (false).
 */
data class JsonRestorePicture(

    @SerializedName("uuid")
    var uuid: String,

    @SerializedName("filename")
    var fileName: String,

    @SerializedName("comment")
    var comment: String,

    @SerializedName("location")
    var location: String? = null,

    @SerializedName("country")
    var country: String? = null,

    @SerializedName("takenAt")
    var takenAt: Long = 0,

    @SerializedName("url")
    var url: String,

    @SerializedName("isPublic")
    var isPublic: Boolean = false
)
