/*
 * Restored pictures with an optional nextStartPhotoId; JSON keys must match property names.
 */
package nl.zalrenor.pym.data.network.model.response

import nl.zalrenor.pym.data.network.model.JsonPicture

data class JsonPictureRestoreResponse(var photos: List<JsonPicture>,
                                      var nextStartPhotoId: Int? = null)
