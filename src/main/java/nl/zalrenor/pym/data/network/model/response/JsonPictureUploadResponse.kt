/*
 * Immutable uuid and fileName pair; JSON keys must match these names.
 */
package nl.zalrenor.pym.data.network.model.response

data class JsonPictureUploadResponse(val uuid: String, val fileName: String)
