/*
 * bindViewModel supplies the shown picture, reportPicture names a uuid, and ReportPictureView
 * hears the outcome.
 */
package report

import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import presentation.base.ActivityPresenter

/**
 * Reports the public picture being shown.
 */
interface ReportPresenter : ActivityPresenter {
    fun bindViewModel(currentViewModel: PictureDetailViewModel)
    fun reportPicture(uuid: String)
}
