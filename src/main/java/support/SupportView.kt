package support

import presentation.base.BaseListView

/**
 * SupportActivity opens the e-mail chooser, ForbiddenActivity shares an error report; each screen
 * overrides the one it shows.
 */
interface SupportView : BaseListView {
    fun openEmailChooser(
        buildManufacturerAndModel: String,
        androidReleasAndSdk: String,
        versionName: String,
        userName: String?,
        userEmail: String?,
        userId: String?
    ) {}

    fun shareErrorReport(
        buildManufacturerAndModel: String,
        androidReleasAndSdk: String,
        versionName: String,
        error: String?,
        errorMessage: String?,
        stackTrace: String?
    ) {}
}
