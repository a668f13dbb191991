package settings

import presentation.base.ActivityPresenter

/**
 * What the settings page asks of its presenter.
 */
interface SettingsPresenter : ActivityPresenter {
    fun setNotificationsEnabled(enabled: Boolean)
    fun setUsername(username: String)
    fun showAbout()
    fun showHowItWorks()
    fun showSupport()
    fun showTerms()

    /** Asks for confirmation first; confirmSignOut does the sign-out. */
    fun signOut()
    fun confirmSignOut()

    /** Deletes the account, then tells so and returns to login. */
    fun deleteAccount()
}
