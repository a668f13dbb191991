package elvelor

import errors.AppException
import app.usecase.BackendPictureUseCase
import logging.Logger
import nl.zalrenor.pym.domain.model.PublicPicture
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import schedulers.SchedulerProvider

class ElveLorPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val getPublicFeedPicturesInteractor: BackendPictureUseCase
) : BasePresenter(), ElveLorPresenter {

    override fun onResume() {
        super.onResume()
        // Every resume reloads the feed, including a return from the detail screen.
        refresh()
    }

    override fun refresh() {
        val disposable = BackendPictureUseCase.RequestValues()
            .let { getPublicFeedPicturesInteractor.execute(it) }
            .applySchedulers(schedulerProvider)
            .subscribeBy(::handleError, ::handleSuccess)

        // The subscription is disposed together with the presenter's disposables.
        disposable.addTo(getDisposables())
    }

    override fun onPictureClicked(pictures: List<PublicPicture>, index: Int) {
        (getView() as ElveLorView?)?.showPictorDetail(pictures, index)
    }

    /**
     * Every failure is logged and leads to the same error state in the view.
     */
    private fun handleError(throwable: Throwable) {
        Logger.e(throwable)
        if (throwable is AppException) {
            (getView() as ElveLorView?)?.showError()
        } else {
            (getView() as ElveLorView?)?.showError()
        }
    }

    /**
     * Pictures are submitted before the empty view is hidden.
     */
    private fun handleSuccess(publicPictures: List<PublicPicture>) {
        (getView() as ElveLorView?)?.showPictors(publicPictures)
        (getView() as ElveLorView?)?.hideEmptyState()
    }
}
