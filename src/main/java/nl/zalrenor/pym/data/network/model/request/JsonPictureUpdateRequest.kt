/*
 * Pairs a photo UUID with a nullable Base64 image; the annotations keep the JSON keys equal to the
 * property names.
 */
package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

data class JsonPictureUpdateRequest (
        @SerializedName("photoUuid")
        val photoUuid: String,
        @SerializedName("photoBase64")
        val photoBase64: String?
)
