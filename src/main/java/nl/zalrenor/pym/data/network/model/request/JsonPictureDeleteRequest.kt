/*
 * Holds one photo UUID, which Gson writes under the JSON key "uuid".
 */
package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

data class JsonPictureDeleteRequest(
        @SerializedName("uuid")
        val photoUuid: String)
