/*
 * Photos of one album by uuid; JSON keys must match property names.
 */
package nl.zalrenor.pym.data.network.model.response

import nl.zalrenor.pym.data.network.model.JsonWeAlbumPhoto

class JsonGetWeAlbumsPhotosResponse(var nextStartUuid: String? = null, var photos: List<JsonWeAlbumPhoto>, var uuid: String)
