/*
 * Same shape as the We album order response: nullable status, code and Gson errors object.
 */
package nl.zalrenor.pym.data.network.model.response

import com.google.gson.JsonObject

data class JsonYearAlbumOrderResponse (
  var status: String?,
  var code: Int?,
  var errors: JsonObject?
)
