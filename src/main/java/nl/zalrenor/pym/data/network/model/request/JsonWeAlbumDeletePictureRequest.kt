package nl.zalrenor.pym.data.network.model.request

/**
 * Both album uuid and photoUuid are non-null, so both are always required.
 */
data class JsonWeAlbumDeletePictureRequest(
    val uuid: String,
    val photoUuid: String)
