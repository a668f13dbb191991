package support

import presentation.base.BaseListView

interface SupportView : BaseListView {
    fun openEmailChooser(
        buildManufacturerAndModel: String,
        androidReleasAndSdk: String,
        versionName: String,
        userName: String?,
        userEmail: String?,
        userId: String?
    )
}
