/*
 * Pairs a photo UUID with a nullable description, which Gson writes under the JSON key "comment".
 */
package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

data class JsonPictureDescriptionUpdateRequest(
        @SerializedName("photoUuid")
        val photoUuid: String,
        @SerializedName("comment")
        val description: String?
)
