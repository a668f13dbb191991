/*
 * Holds one public picture as Gson reads or writes it: each property is bound to the JSON key in
 * its annotation, and comment, location and country may be null.
 */
package nl.zalrenor.pym.data.network.model

import com.google.gson.annotations.SerializedName

data class JsonPublicPicture(

    @SerializedName("uuid")
    var uuid: String,

    @SerializedName("fileName")
    var fileName: String,

    @SerializedName("url")
    var url: String,

    @SerializedName("comment")
    var comment: String?,

    @SerializedName("location")
    var location: String?,

    @SerializedName("country")
    var country: String?,

    @SerializedName("takenAt")
    var takenAt: Long

)
