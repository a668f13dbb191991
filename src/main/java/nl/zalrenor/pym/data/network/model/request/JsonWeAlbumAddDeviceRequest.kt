/*
 * Holds a UUID and a signature string, both required and immutable.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumAddDeviceRequest(val uuid: String,
                                       val signature: String)
