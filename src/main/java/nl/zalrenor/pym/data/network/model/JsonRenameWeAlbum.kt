/*
 * A rename payload with the album uuid under the key "uuid" and the new name; Gson reads private
 * fields too.
 */
package nl.zalrenor.pym.data.network.model

import com.google.gson.annotations.SerializedName

data class JsonRenameWeAlbum(

    @SerializedName("uuid")
    private val weAlbumUuid: String,

    @SerializedName("name")
    private val name: String
)
