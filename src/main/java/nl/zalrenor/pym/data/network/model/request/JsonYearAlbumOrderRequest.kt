package nl.zalrenor.pym.data.network.model.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Request body for ordering a year album. The gridPoster default builds a new object per instance,
 * so instances never share or mutate one copy. year goes out under "start_date".
 */
data class JsonYearAlbumOrderRequest(
        @SerializedName("product_type") val productId: Int,
        @SerializedName("email") val email: String,
        @SerializedName("name") val name: String,
        @SerializedName("start_date") val year: String,
        @SerializedName("gridposter")
        val gridPoster: JsonObject = JsonObject().apply {
            addProperty("background_color", "white")
        },
        @SerializedName("photobook") val photobook: JsonObject,
        @SerializedName("excluded_photo_uuids") val excludedPhotos: List<String>?
)
