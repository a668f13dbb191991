/*
 * Where one picture stands in syncing: synced, awaiting download or upload, or in error.
 */
package app.print

enum class PictureSyncStatus { SYNCED, TO_BE_DOWNLOADED, TO_BE_UPLOADED, ERROR }
