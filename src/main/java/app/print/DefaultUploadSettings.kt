/*
 * Pairs two nullable flags as plain data: public visibility and location.
 */
package app.print

data class DefaultUploadSettings(
    val isPublic: Boolean?,
    val locationEnabled: Boolean?,
)
