/*
 * Public pictures with startPhotoId and limit, both nullable, read from same-named JSON keys.
 */
package nl.zalrenor.pym.data.network.model.response

import nl.zalrenor.pym.data.network.model.JsonPublicPicture

data class JsonPublicPicturesResponse(var startPhotoId: Int?, var limit: Int?,
                                      var photos: List<JsonPublicPicture>)
