/*
 * Mutable picture record with optional comment, device, location, coordinates and country; isPubic
 * defaults to false.
 */
package nl.zalrenor.pym.data.network.model

/**
 * Declared open so other classes can extend it.
 */
open class JsonPicture(
    var uuid: String,
    var fileName: String,
    var comment: String?,
    var ownerDevice: String?,
    var location: String?,
    var lat: Double?,
    var lng: Double?,
    var country: String?,
    var takenAt: Long,
    var url: String,
    var isPubic: Boolean = false
)
