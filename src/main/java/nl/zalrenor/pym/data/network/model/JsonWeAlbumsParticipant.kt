/*
 * An album participant as Gson maps it: guid, userUid and userName may be null, while isCreator is
 * a non-null flag.
 */
package nl.zalrenor.pym.data.network.model

import com.google.gson.annotations.SerializedName

data class JsonWeAlbumsParticipant(
    @SerializedName("guid")
    var guid: String?,

    @SerializedName("userUid")
    var userUid: String?,

    @SerializedName("isCreator")
    var isCreator: Boolean,

    @SerializedName("userName")
    var userName: String?
)
