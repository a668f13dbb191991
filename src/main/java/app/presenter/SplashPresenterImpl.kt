/*
 * Drives the splash screen's start-up. It either joins a shared album from a deep link or goes
 * straight to bootstrap, and then tells the view whether to show a start-up step, an update prompt
 * or a forbidden screen. Every path except a cancelled join ends in loadBootstrap, whose result
 * handler chooses the view call. Async work runs on the SchedulerProvider's schedulers and is
 * added to compositeDisposable from BasePresenter. Some repository calls instead block the calling
 * thread until they finish.
 */
package app.presenter

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import api.RegistrationService
import api.UserPreferences
import app.core.StartupState
import app.usecase.AddDeviceToAlbumInteractor
import app.usecase.AppAction
import app.usecase.BootstrapResult
import app.usecase.BootstrapUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.rx3.rxSingle
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applyCompletableSchedulers
import rx.applySingleSchedulers
import schedulers.SchedulerProvider

class SplashPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val bootstrapInteractor: BootstrapUseCase,
    private val addDeviceToAlbumInteractor: AddDeviceToAlbumInteractor,
    private val settingsRepository: UserPreferences,
    private val accountRepository: RegistrationService
) : BasePresenter<SplashView>(), SplashPresenter {

    /**
     * The sign-in check blocks until the suspend call returns. When signed in, the join runs,
     * records its outcome in analytics, and then bootstraps whether it succeeded or failed.
     */
    override fun joinAlbum(albumUuid: String, signature: String) {
        // Without a signed-in account the regular bootstrap flow continues instead
        if (rxSingle { !accountRepository.isAuthenticated() }.blockingGet()) {
            loadBootstrap()
            return
        }

        // subscribeBy takes the error handler first and the completion handler second here. Adding
        // the subscription to compositeDisposable ties its life to the presenter.
        addDeviceToAlbumInteractor.execute(
            AddDeviceToAlbumInteractor.Params(
                albumUuid,
                signature
            )
        ).applyCompletableSchedulers(schedulerProvider)
            .subscribeBy({ throwable -> handleJoinError(throwable) }, { handleJoinSuccess(albumUuid) })
            .addTo(compositeDisposable)
    }

    override fun storeSignature(signature: String?) {
        // blockingAwait holds the caller until the signature, which may be null, has been saved.
        settingsRepository.saveReferralSignature(signature).blockingAwait()
    }

    override fun onNoDeepLink() {
        loadBootstrap()
    }

    /**
     * Used for a start without a link and after every join outcome.
     */
    private fun loadBootstrap() {
        // RequestValues is built with no arguments, so every bootstrap call asks for the same
        // thing.
        bootstrapInteractor.execute(BootstrapUseCase.RequestValues())
            .applySingleSchedulers(schedulerProvider)
            .subscribeBy({ throwable -> handleBootstrapError(throwable) }, { result -> handleBootstrapResult(result) })
            .addTo(compositeDisposable)
    }

    private fun handleBootstrapResult(resultBootstrap: BootstrapResult) {
        // Using the when as an expression through the empty let makes it cover every AppAction
        // case.
        when (val router = resultBootstrap.router) {
            is AppAction.KillApp -> view?.showUpdateAvailable()
            is AppAction.ShowForbidden -> view?.showForbidden()
            is AppAction.RunStartupStep -> {
                // isOutDated is passed only with a start-up step; the other outcomes ignore it.
                view?.showStartupStep(router.startupStep, resultBootstrap.isOutDated)
            }
        }.let { }
    }

    private fun handleBootstrapError(throwable: Throwable) {
        // Any bootstrap failure jumps to the finished start-up state with outdated set to false,
        // so the splash still moves on.
        view?.showStartupStep(StartupState.StartupFinishedState, false)
    }

    private fun handleJoinSuccess(albumUuid: String) {
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.ALBUMS_JOINED_DETECTED_ALBUM_JOIN_ATTEMPT.toString(),
            linkedMapOf(
                AnalyticsKey.KEY_OUTCOME.toString() to "Joined successfully"
            )
        )
        // Blocks until the album id is stored, so it is saved before bootstrap starts.
        settingsRepository.saveSharedAlbumId(albumUuid).blockingAwait()
        loadBootstrap()
    }

    private fun handleJoinError(throwable: Throwable) {
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.ALBUMS_JOINED_DETECTED_ALBUM_JOIN_ATTEMPT.toString(),
            linkedMapOf(
                AnalyticsKey.KEY_OUTCOME.toString() to "Could not join album"
            )
        )
        // A failed join still logs its outcome and then continues with bootstrap instead of
        // stopping start-up.
        loadBootstrap()
    }

    override fun onJoinCancelled() {
        // A cancelled join does not run bootstrap; it only asks the view to schedule background
        // work.
        view?.scheduleBackgroundJob()
    }
}
