/*
 * Settings presenter. Navigation requests go straight to the attached view, if any. The
 * notification, username and account-deletion changes each run a use case through applySchedulers
 * and add the subscription to compositeDisposable. Those failures are only logged. Only a
 * successful account deletion touches the view: it shows the message and then opens login.
 */
package settings

import app.usecase.DeleteAccountUseCase
import app.usecase.SetAutoSaveCameraRollUseCase
import app.usecase.SetUsernameUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import schedulers.SchedulerProvider

internal class SettingsPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val setUsernameInteractor: SetUsernameUseCase,
    private val deleteAccountInteractor: DeleteAccountUseCase,
    private val setNotificationsInteractor: SetAutoSaveCameraRollUseCase
) : BasePresenter<SettingsView>(), SettingsPresenter {

    /**
     * Passes the flag to the injected use case. Success does nothing, and a failure is only
     * logged, so the view is never told either way.
     */
    override fun setNotificationsEnabled(enabled: Boolean) {
        setNotificationsInteractor.execute(SetAutoSaveCameraRollUseCase.RequestValues(enabled))
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = { Logger.error(it, "Could not change notifications.") })
            .addTo(compositeDisposable)
    }

    override fun setUsername(username: String) {
        setUsernameInteractor.setUsername(SetUsernameUseCase.SetUsernameRequest(username))
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = { Logger.error(it, "Could not change the username.") })
            .addTo(compositeDisposable)
    }

    /** The how-it-works page is the app's about page. */
    override fun showAbout() {
        view?.openHowItWorks()
    }

    override fun showHowItWorks() {
        view?.openHowItWorks()
    }

    override fun showSupport() {
        view?.openSupport()
    }

    override fun showTerms() {
        view?.openTermsAndConditions()
    }

    override fun signOut() {
        view?.showSignOutDialog()
    }

    /**
     * No use case runs here. The sign-out happens wholly in the view's signOutInParent.
     */
    override fun confirmSignOut() {
        view?.signOutInParent()
    }

    override fun deleteAccount() {
        // Params() carries nothing. On success the message is shown before login opens. With no
        // view attached, both calls are skipped but the deletion still stands.
        deleteAccountInteractor.execute(DeleteAccountUseCase.Params())
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = { Logger.error(it, "Could not delete the account.") }) {
                view?.showMessage()
                view?.launchLogin()
            }
            .addTo(compositeDisposable)
    }
}
