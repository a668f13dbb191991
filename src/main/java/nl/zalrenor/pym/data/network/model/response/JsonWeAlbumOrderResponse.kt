/*
 * Carries a nullable status, code and raw Gson errors object.
 */
package nl.zalrenor.pym.data.network.model.response

import com.google.gson.JsonObject

data class JsonWeAlbumOrderResponse (
  var status: String?,
  var code: Int?,
  var errors: JsonObject?
)
