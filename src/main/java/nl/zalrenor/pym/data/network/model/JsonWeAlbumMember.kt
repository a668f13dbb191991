/*
 * An album member: guid is required and userName is optional, null by default.
 */
package nl.zalrenor.pym.data.network.model

import com.google.gson.annotations.SerializedName

data class JsonWeAlbumMember(
    @SerializedName("guid")
    var guid: String,

    @SerializedName("userName")
    var userName: String? = null
)
