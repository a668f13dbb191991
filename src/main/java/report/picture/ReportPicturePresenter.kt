/*
 * Reports a picture by its uuid through ReportPictureUseCase and passes the outcome to the view,
 * closing the report on success and showing an error otherwise. The subscription is added to the
 * base presenter's disposables(). bindViewModel has no body.
 */
package report.picture

import app.usecase.ReportPictureUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import report.ReportPictureView
import report.ReportPresenter
import rx.applyCompletable
import schedulers.SchedulerProvider

class ReportPicturePresenter(
    private val schedulerProvider: SchedulerProvider,
    private val reportPublicPictureInteractor: ReportPictureUseCase
) : BasePresenter<ReportPictureView>(), ReportPresenter {

    override fun bindViewModel(currentViewModel: PictureDetailViewModel) {
    }

    /**
     * The function references are passed positionally as onError and then onComplete, and the view
     * gets no details from the throwable.
     */
    override fun reportPicture(uuid: String) {
        reportPublicPictureInteractor.execute(ReportPictureUseCase.Params(uuid))
            .applyCompletable(schedulerProvider)
            .subscribeBy(::onReportError, ::onReportSuccess)
            .addTo(disposables())
    }

    private fun onReportError(throwable: Throwable) {
        view?.showReportError()
    }

    private fun onReportSuccess() {
        view?.onCloseReport()
    }
}
