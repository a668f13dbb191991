package nl.zalrenor.pym.data.network.model.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * SerializedName pins the snake_case keys, so renaming properties keeps the wire format.
 * fileName is the photobook JSON object (ProductType.toPhotobookJson), sent under "photobook".
 */
data class JsonWeAlbumOrderRequest(
    @SerializedName("product_type") val productId: Int,
    @SerializedName("email")val email: String,
    @SerializedName("name")val name: String,
    @SerializedName("album_uuid")val weAlbumUuid: String,
    @SerializedName("gridposter")val gridPoster: JsonObject = JsonObject().apply {
        /**
         * Each instance builds its own JsonObject, so the mutable default is never shared.
         */
        addProperty("background_color", "white")
    },
    @SerializedName("photobook")val fileName: JsonObject,
    @SerializedName("excluded_photo_uuids") val excludedPhotos: List<String>?)
