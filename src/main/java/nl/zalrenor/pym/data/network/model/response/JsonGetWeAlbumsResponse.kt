/*
 * Albums list plus optional nextStartUuid; keys match property names, not snake_case.
 */
package nl.zalrenor.pym.data.network.model.response

data class JsonGetWeAlbumsResponse(var nextStartUuid:String? = null, var weAlbums: List<JsonWeAlbumResponse>)
