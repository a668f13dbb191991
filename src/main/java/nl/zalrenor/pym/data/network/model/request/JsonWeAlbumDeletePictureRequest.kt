package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * Both album uuid and photoUuid are non-null, so both are always required. The album uuid goes
 * out under the key "uuid".
 */
data class JsonWeAlbumDeletePictureRequest(
    @SerializedName("uuid") val weAlbumUuid: String,
    val photoUuid: String)
