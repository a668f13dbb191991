/*
 * Request body whose only content is the name of the album to create.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumCreateRequest(var name: String)
