/*
 * Mutable upload record whose equality and hash depend only on remoteUrl.
 */
package app.print

class Upload(
        var localPath: String? = null,

        var uuid: String? = null,

        var isCompleted: Boolean = false,
        var bytes: Long = 0,
        var mimeType: String? = null,
        var etag: String? = null,
        var remoteUrl: String? = null,
        var uploadUrl: String? = null,
) {
    // Uploads are identified by their remote URL only.
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is Upload) {
            return remoteUrl == other.remoteUrl
        }
        return false
    }

    /**
     * Matches equals: 527 plus remoteUrl's hash, or plain 527 when remoteUrl is null, so any two
     * null-URL uploads are equal and hash alike.
     */
    override fun hashCode(): Int = 527 + (remoteUrl?.hashCode() ?: 0)
}
