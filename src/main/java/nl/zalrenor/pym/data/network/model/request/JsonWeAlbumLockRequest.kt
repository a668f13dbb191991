package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * One boolean carries the target state, so this serves both lock and unlock. It goes out under
 * the key "locked".
 */
data class JsonWeAlbumLockRequest(
    @SerializedName("locked") val isAdd: Boolean,
    val uuid: String)
