/*
 * Holds an album's uuid and signature as plain data; both may be null.
 */
package app.print

data class Album(
    val uuid: String?,
    val signature: String?,
)
