package app.print

import com.google.gson.JsonObject

/**
 * The backend's answer to a photobook order: its status, an error code and the errors by field.
 */
data class OrderResult(
    val status: String?,
    val code: Int?,
    val errors: JsonObject?,
)

typealias AlbumOrderResult = OrderResult
