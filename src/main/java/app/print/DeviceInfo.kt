/*
 * Device make and model, app version and code, OS release and SDK level.
 */
package app.print

data class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val appVersion: String,
    val versionCode: Int,
    val osRelease: String,
    val sdkInt: Int,
)
