package ui

import app.usecase.SaveFirstTimeUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import schedulers.SchedulerProvider

/**
 * The onboarding screen's presenter. Its contract names (DetailView, ContentView) do not say what
 * they do, so each member says it here.
 */
class OnboardingPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val saveFirstInteractor: SaveFirstTimeUseCase
) : BasePresenter<ContentView>(), DetailView {

    /** The info dialog's open-camera button: ask for the camera, then open it. */
    override fun showError() {
        view?.navigateBack()
    }

    /** The first picture came back: show the done button, and say so if the upload failed. */
    override fun setLoading(loading: Boolean) {
        if (!loading) view?.hideKeyboard()
        view?.showContent()
    }

    /** Done: onboarding is not shown again, then the main screen opens. */
    override fun onFinish() {
        saveFirstInteractor.saveFirstTime(SaveFirstTimeUseCase.SaveFirstTimeRequest(false))
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = {
                Logger.error(it, "Could not store that onboarding is done.")
                view?.showLoading()
            }) {
                view?.showLoading()
            }
            .addTo(compositeDisposable)
    }
}
