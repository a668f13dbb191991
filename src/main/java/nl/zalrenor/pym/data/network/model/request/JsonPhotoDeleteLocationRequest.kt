/*
 * Holds the UUID of one photo, its only and required field.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonPhotoDeleteLocationRequest(val photoUuid: String)
