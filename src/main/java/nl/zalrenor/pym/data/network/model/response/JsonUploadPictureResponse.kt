/*
 * Mutable uuid, url and fileName, read from JSON keys of identical names.
 */
package nl.zalrenor.pym.data.network.model.response

data class JsonUploadPictureResponse(var uuid: String, var url: String, var fileName: String)
