/*
 * Open, mutable photo record in which only comment, ownerDevice, location, lat, lng and country
 * accept null.
 */
package app.print

open class Photo(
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
        var isPublic: Boolean,
)
