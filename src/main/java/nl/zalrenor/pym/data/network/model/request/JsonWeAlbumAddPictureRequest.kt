/*
 * Request body holding two string lists, album identifiers and photo uuids, to add.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumAddPictureRequest(var albums: List<String>, var photoUuids: List<String>)
