package nl.zalrenor.pym.data.network.model.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Request body for ordering a year album. The gridPoster default builds a new object per instance,
 * so instances never share or mutate one copy.
 */
data class JsonYearAlbumOrderRequest(
        @SerializedName("product_type") val productType: Int,
        @SerializedName("email") val email: String,
        @SerializedName("name") val name: String,
        @SerializedName("start_date") val startDate: String,
        @SerializedName("gridposter")
        val gridPoster: JsonObject = JsonObject().apply {
            addProperty("background_color", "white")
        },
        @SerializedName("photobook") val photobook: JsonObject,
        @SerializedName("excluded_photo_uuids") val excludedPhotoUuids: List<String>?
)
