package ui

import app.usecase.SaveFirstTimeUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import schedulers.SchedulerProvider

/**
 * The onboarding screen's presenter.
 */
class OnboardingPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val saveFirstInteractor: SaveFirstTimeUseCase
) : BasePresenter<OnboardingView>(), OnboardingPresenter {

    /** The info dialog's open-camera button: ask for the camera, then open it. */
    override fun onOpenCameraClicked() {
        view?.openCamera()
    }

    /** The first picture came back: show the done button, and say so if the upload failed. */
    override fun onPictureTaken(uploaded: Boolean) {
        if (!uploaded) view?.showUploadFailed()
        view?.showContent()
    }

    /** Done: onboarding is not shown again, then the main screen opens. */
    override fun onFinish() {
        saveFirstInteractor.saveFirstTime(SaveFirstTimeUseCase.SaveFirstTimeRequest(false))
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = {
                Logger.error(it, "Could not store that onboarding is done.")
                view?.openMain()
            }) {
                view?.openMain()
            }
            .addTo(compositeDisposable)
    }
}
