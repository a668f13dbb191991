package report

import presentation.base.BaseListView

/**
 * A screen that can report a picture: told when the report failed or was sent.
 */
interface ReportPictureView : BaseListView {
    fun showReportError()
    fun onCloseReport()
}
