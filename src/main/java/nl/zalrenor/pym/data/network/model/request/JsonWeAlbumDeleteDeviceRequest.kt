/*
 * Request body naming an album by uuid, where device guid and user uid may be null.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumDeleteDeviceRequest(
	val uuid: String,
	val deviceGuid: String?,
	val userUid: String?
)
