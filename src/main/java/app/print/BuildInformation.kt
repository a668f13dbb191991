package app.print

/**
 * The device and app build that a support mail reports.
 */
data class BuildInformation(
    val manufacturerAndModel: String,
    val androidReleaseAndSdk: String,
    val versionName: String,
)
