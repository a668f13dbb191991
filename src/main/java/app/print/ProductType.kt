package app.print

import com.google.gson.JsonObject

enum class ProductType(
    val productId: Int,
    val color: String?,
    val frontCoverPhotoUrl: String?,
    val frontCoverPhotoId: String?,
    val frontCoverWatermark: Boolean,
    val pageLayoutMode: String?,
    val pagePaperFinish: String?,
    val travelMap: Boolean,
) {
    /**
     * Product ids do not follow declaration order (PhotobookSquare is 7), so map by productId,
     * never by ordinal.
     */
    Photobook(0, null, null, null, false, "mixed", "matte", false),
    PhotobookSquare(7, null, null, null, false, "mixed", "matte", false),
    PhotobookZine(1, null, null, null, false, null, "matte", false),
    ;

    /**
     * The photobook JSON of an order, titled with the album name. Gson's addProperty stores a null
     * argument as JsonNull, so every key is present, e.g. color.
     */
    fun toPhotobookJson(albumName: String): JsonObject {
        return JsonObject().apply {
            addProperty("title", albumName)
            addProperty("color", this@ProductType.color)
            addProperty("front_cover_photo_url", this@ProductType.frontCoverPhotoUrl)
            addProperty("front_cover_photo_id", this@ProductType.frontCoverPhotoId)
            addProperty("front_cover_watermark", this@ProductType.frontCoverWatermark)
            addProperty("page_layout_mode", this@ProductType.pageLayoutMode)
            addProperty("page_paper_finish", this@ProductType.pagePaperFinish)
            addProperty("travel_map", this@ProductType.travelMap)
        }
    }
}
