/*
 * Request body pairing an album uuid with the locked flag to apply.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumLockRequest(
    val locked: Boolean,
    val uuid: String)
