/*
 * Loads the public feed through the use case and reports the outcome to the attached view. refresh
 * runs on each resume and on demand, and every call starts a new subscription. On success the view
 * gets showPictors and then hideEmptyState. On failure the error is logged and showError is
 * called. Each view call is skipped while no view is attached.
 */
package elvelor

import app.usecase.GetPublicFeedPicturesUseCase
import logging.Logger
import nl.zalrenor.pym.domain.model.PublicPicture
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import schedulers.SchedulerProvider

class ElveLorPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val getPublicFeedPicturesInteractor: GetPublicFeedPicturesUseCase
) : BasePresenter<ElveLorView>(), ElveLorPresenter {

    override fun resume() {
        super.resume()
        refresh()
    }

    override fun refresh() {
        // subscribeBy's positional arguments are the error handler first and the success handler
        // second.
        val disposable = GetPublicFeedPicturesUseCase.RequestValues()
            .let { getPublicFeedPicturesInteractor.execute(it) }
            .applySchedulers(schedulerProvider)
            .subscribeBy(::handleError, ::handleSuccess)

        // Adds the subscription to the base class's disposables; earlier refreshes are not
        // cancelled, so overlapping calls can each deliver a result.
        disposable.addTo(getDisposables())
    }

    override fun onPictureClicked(pictures: List<PublicPicture>, index: Int) {
        view?.showPictorDetail(pictures, index)
    }

    private fun handleError(throwable: Throwable) {
        Logger.e(throwable)
        view?.showError()
    }

    private fun handleSuccess(publicPictures: List<PublicPicture>) {
        view?.showPictors(publicPictures)
        view?.hideEmptyState()
    }
}
