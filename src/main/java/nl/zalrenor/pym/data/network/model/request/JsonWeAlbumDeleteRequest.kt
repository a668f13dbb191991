/*
 * Request body that identifies the album to delete by its uuid alone.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumDeleteRequest(
	val uuid: String
)
