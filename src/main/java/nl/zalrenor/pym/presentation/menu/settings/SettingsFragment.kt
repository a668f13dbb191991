/*
 * Binds the preference screen to a settings presenter. onCreatePreferences points storage at its
 * own shared-preferences file, inflates the preference XML and attaches listeners that forward
 * checkbox, username and click events to the presenter. The presenter answers through the
 * SettingsView methods, which open screens, show a toast, launch login or show the sign-out
 * dialog, whose yes button calls confirmSignOut. Sign-out in the host goes to the activity
 * captured in onAttach.
 */
package nl.zalrenor.pym.presentation.menu.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import app.di.AppDependencies
import app.R.string
import app.R.xml
import presentation.base.BasePreferenceFragment
import app.mainscreen.MainActivityCommunicator
import nl.zalrenor.pym.presentation.login.launchLogin
import nl.zalrenor.pym.presentation.menu.how_it_works.HowItWorksActivity
import nl.zalrenor.pym.presentation.menu.support.SupportActivity
import nl.zalrenor.pym.presentation.menu.terms_and_conditions.TermsAndConditionsActivity
import settings.SettingsPresenter
import settings.SettingsPresenterImpl
import settings.SettingsView

/**
 * Fragment that shows the app settings.
 */
class SettingsFragment : BasePreferenceFragment<SettingsView, SettingsPresenter>(), SettingsView,
    MainActivityCommunicator.Fragment {

    /**
     * Nullable cast: with no presenter it yields null and every ?. call below does nothing, while
     * a presenter of another type would throw.
     */
    private val mPresenter get() = getPresenter() as SettingsPresenter?

    /** A callback to the parent activity. */
    private lateinit var parentActivityCommunicator: MainActivityCommunicator.Activity

    override fun disableNotifications() {
        mPresenter?.setNotificationsEnabled(false)
    }

    private fun enableNotifications() {
        mPresenter?.setNotificationsEnabled(true)
    }

    /**
     * Yes goes to onSignOutConfirmed and on to the presenter; No only dismisses. requireActivity
     * throws if the fragment is not attached.
     */
    override fun showSignOutDialog() {
        AlertDialog.Builder(requireActivity())
            .setPositiveButton(string.yes) { di, i -> onSignOutConfirmed(di, i) }
            .setNegativeButton(android.R.string.no) { di, i -> onSignOutCancelled(di, i) }
            .setMessage(string.sign_out_dialog_text)
            .setTitle(getString(string.sign_out_dialog_title))
            .create()
            .show()
    }

    override fun openTermsAndConditions() {
        startActivity(Intent(requireContext(), TermsAndConditionsActivity::class.java))
    }

    override fun openHowItWorks() {
        startActivity(Intent(requireContext(), HowItWorksActivity::class.java))
    }

    override fun openSupport() {
        startActivity(Intent(requireContext(), SupportActivity::class.java))
    }

    /**
     * Throws ClassCastException if the host does not implement MainActivityCommunicator.Activity;
     * signOutInParent needs this field set here first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivityCommunicator = activity as MainActivityCommunicator.Activity
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Place local settings preference into custom shared preferences.
        preferenceManager.sharedPreferencesName = "key_local_settings_preference"

        setPreferencesFromResource(xml.preferences, rootKey)
        // Initialize notifications preference.
        findPreference<CheckBoxPreference>(getString(string.key_enable_notifications))?.run {
            // The cast assumes a Boolean value; returning true lets the checkbox keep its new
            // state after the presenter is told.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                if (newValue as Boolean) {
                    enableNotifications()
                } else {
                    disableNotifications()
                }
                true
            }
        }

        // Initialize username preference.
        findPreference<EditTextPreference>(getString(string.key_username))?.run {
            // Returning true also saves the typed username in the local preferences; false would
            // reject the edit.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                mPresenter?.setUsername(newValue as String)
                true
            }
        }

        // Initialize show about preference.
        findPreference<PreferenceScreen>(getString(string.key_about))?.run {
            // This and each click listener below return true to mark the click handled and leave
            // the response to the presenter.
            onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                mPresenter?.showAbout()
                true
            }
        }

        // Initialize How it works preference.
        findPreference<PreferenceScreen>(getString(string.key_how_it_works))?.run {
            onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                mPresenter?.showHowItWorks()
                true
            }
        }

        // Initialize support preference.
        findPreference<PreferenceScreen>(getString(string.key_support))?.run {
            onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                mPresenter?.showSupport()
                true
            }
        }

        // Initialize terms and conditions preference.
        findPreference<PreferenceScreen>(getString(string.key_terms_and_conditions))?.run {
            onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                mPresenter?.showTerms()
                true
            }
        }

        // Initialize sign out preference.
        findPreference<PreferenceScreen>(getString(string.key_sign_out))?.run {
            // Only the presenter is told here; showSignOutDialog and signOutInParent are the hooks
            // for confirming and finishing sign-out.
            onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                mPresenter?.signOut()
                true
            }
        }
    }

    override fun showMessage() {
        // The text is always the delete-successful string, whatever led the presenter to call
        // showMessage.
        Toast.makeText(requireContext(), string.delete_successful, Toast.LENGTH_LONG).show()
    }

    override fun launchLogin() {
        requireContext().launchLogin()
    }

    /**
     * The delete-account and auto-save interactors take the activity, so this needs the fragment
     * to be attached.
     */
    override fun createPresenter(): SettingsPresenter {
        return SettingsPresenterImpl(
            AppDependencies.provideLogger(),
            AppDependencies.provideSetUsernameInteractor(),
            AppDependencies.provideDeleteAccountInteractor(requireActivity()),
            AppDependencies.provideSetAutoSaveCameraRollInteractor(requireActivity())
        )
    }

    /**
     * Calling this before onAttach throws UninitializedPropertyAccessException.
     */
    override fun signOutInParent() = parentActivityCommunicator.signOut()

    /**
     * Static helpers.
     */

    companion object {

        // Only closes the dialog; the presenter hears nothing of a cancel.
        private fun onSignOutCancelled(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

    }

    /**
     * Kept outside the companion because it needs the fragment's presenter.
     */
    private fun onSignOutConfirmed(dialog: DialogInterface, which: Int) {
        mPresenter?.confirmSignOut()
    }

}
