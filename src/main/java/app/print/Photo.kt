package app.print

/**
 * A plain open class, not a data class, so equality is by reference.
 */
open class Photo(
        var uuid: String,
        var fileName: String,
        var title: String?,
        var subtitle: String?,
        var mimeType: String?,
        var latitude: Double?,
        var longitude: Double?,
        var thumbnailUrl: String?,
        var takenAt: Long,
        var url: String,
        var favorite: Boolean,
)
