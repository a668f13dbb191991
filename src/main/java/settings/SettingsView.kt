package settings

import presentation.base.BaseListView

/**
 * The settings page as SettingsPresenter drives it.
 */
interface SettingsView : BaseListView {
    fun showSignOutDialog()
    fun openTermsAndConditions()
    fun openHowItWorks()
    fun openSupport()

    /** Tells that the account was deleted. */
    fun showMessage()
    fun launchLogin()

    /** Hands the confirmed sign-out to the host activity. */
    fun signOutInParent()
}
