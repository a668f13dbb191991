package app.presenter

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import api.RegistrationService
import api.UserPreferences
import app.core2.StartupState
import app.usecase.AddDeviceToAlbumInteractor
import app.usecase.AppAction
import app.usecase.BootstrapResult
import app.usecase.BootstrapUseCase
import f6.a
import f6.d
import f6.g
import nl.zalrenor.pym.presentation.base.BasePresenter
import r7.c
import rx.applyCompletableSchedulers
import rx.applySingleSchedulers
import schedulers.SchedulerProvider

class AlbumJoinPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val bootstrapInteractor: BootstrapUseCase,
    private val addDeviceToAlbumInteractor: AddDeviceToAlbumInteractor,
    private val settingsRepository: UserPreferences,
    private val accountRepository: RegistrationService
) : BasePresenter(), SplashPresenter {

    override fun joinAlbum(albumUuid: String, signature: String) {
        // Without a registered account the regular bootstrap flow continues instead
        if (c { !accountRepository.isRegistered() }.e()) {
            loadBootstrap()
            return
        }

        // Whether the join succeeds or fails, bootstrap is loaded afterwards so startup carries
        // on.
        addDeviceToAlbumInteractor.addDeviceToAlbum(
            AddDeviceToAlbumInteractor.Params(
                albumUuid,
                signature
            )
        ).applyCompletableSchedulers(schedulerProvider)
            .d({ throwable -> handleJoinError(throwable) }, { handleJoinSuccess(albumUuid) })
            .a(getCompositeDisposable())
    }

    override fun storeSignature(signature: String?) {
        settingsRepository.saveSignature(signature).e()
    }

    override fun retryBootstrap() {
        loadBootstrap()
    }

    /**
     * Used for the first start, for retries and after every join outcome.
     */
    private fun loadBootstrap() {
        bootstrapInteractor.execute(BootstrapUseCase.RequestValues())
            .applySingleSchedulers(schedulerProvider)
            .g({ throwable -> handleBootstrapError(throwable) }, { result -> handleBootstrapResult(result) })
            .a(getCompositeDisposable())
    }

    private fun handleBootstrapResult(resultBootstrap: BootstrapResult) {
        // The view may be detached, so each call is null-safe. The trailing let turns the when
        // into an expression, so every AppAction case must be handled.
        when (val router = resultBootstrap.router) {
            is AppAction.KillApp -> (getView() as SplashView?)?.closeApp()
            is AppAction.ShowForbidden -> (getView() as SplashView?)?.showForbidden()
            is AppAction.RunStartupStep -> {
                (getView() as SplashView?)
                    ?.runStartupStep(router.startupStep, resultBootstrap.isOutDated)
            }
        }.let { }
    }

    /**
     * Any bootstrap failure ends startup as Finished instead of showing an error; the throwable is
     * not used.
     */
    private fun handleBootstrapError(throwable: Throwable) {
        (getView() as SplashView?)
            ?.navigateTo(StartupState.Finished)
    }

    /**
     * The album uuid is saved only after a successful join, before bootstrap is reloaded.
     */
    private fun handleJoinSuccess(albumUuid: String) {
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.ALBUMS_JOINED_DETECTED_ALBUM_JOIN_ATTEMPT.toString(),
            mapOf(
                AnalyticsKey.KEY_OUTCOME.toString() to "Joined successfully"
            )
        )
        settingsRepository.saveAlbumUuid(albumUuid).e()
        loadBootstrap()
    }

    /**
     * A failure is tracked under the same event with a different outcome and saves no album uuid.
     */
    private fun handleJoinError(throwable: Throwable) {
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.ALBUMS_JOINED_DETECTED_ALBUM_JOIN_ATTEMPT.toString(),
            mapOf(
                AnalyticsKey.KEY_OUTCOME.toString() to "Could not join album"
            )
        )
        loadBootstrap()
    }

    override fun onJoinCancelled() {
        (getView() as SplashView?)
            ?.dismissJoin()
    }
}
