/*
 * Request body that identifies the album to leave by its uuid alone.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumLeaveRequest(
	val uuid: String
)
