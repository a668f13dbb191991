/*
 * Groups user, device, build and social-token values, each of which may be null.
 */
package app.print

data class EmailContent(
    val userId: String?,
    val deviceId: String?,
    val buildInformation: BuildInformation?,
    val socialToken: String?,
)
