/*
 * Holds a photo UUID and a privacy flag; isPublic defaults to false, so photoUuid must be passed
 * by name when the flag is left out.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonPicturePrivacyRequest(val isPublic: Boolean = false,
                                     val photoUuid: String)
