/*
 * Drives LoginActivity under Robolectric against a ReplacementServer on a fixed port, covering
 * Google sign-in, phone number plus one-time code, input errors and a blocked account. setUp
 * starts the server, gives the device an Android ID and resets Branch before it builds the
 * activity, because the login's last step waits on Branch. tearDown signs out of FirebaseAuth and
 * stops the server, so the next test starts with no user and a free port. Helpers click or type
 * and then idle the main looper, and waitFor polls until the expected screen, error text or
 * started Intent appears.
 */
package nl.zalrenor.pym.presentation.login

import nl.zalrenor.pym.awaitValue
import ReplacementServer
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di.StringResIds
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker
import io.branch.referral.Branch
import io.branch.referral.BranchReset
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.forbidden.ForbiddenActivity
import nl.zalrenor.pym.presentation.onboarding.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: LoginActivity
    /**
     * Must match what sendNumber enters: country code 31 plus "612345678" gives this number, the
     * key sentCode is read with.
     */
    private val phone = "+31612345678"
    /**
     * Token under which the server's device ids for the phone login are checked.
     */
    private val phoneToken = "token-phone-31612345678"

    @Before
    fun setUp() {
        server = startServer()
        // A device has an Android ID, the device id of the backend login; Robolectric has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // The login ends when Branch's session answers (openScreen). Set Branch up afresh on this application (its
        // statics outlive a test) with tracking off: it then answers "no link" at once instead of retrying its
        // real server without end when there is no network.
        BranchReset.shutDown()
        Branch.getAutoInstance(RuntimeEnvironment.getApplication()).disableTracking(true)
        // Built last, after Branch and the Android ID are ready, so the activity's start sees
        // both.
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // FirebaseAuth's instance is process-wide, so a signed-in user would otherwise carry into
        // the next test.
        FirebaseAuth.getInstance().signOut()
        // Frees port 8089 for the next test's startServer.
        server.stop()
    }

    /** api_url names port 8089, which other test runs on this machine may hold for a while. */
    private fun startServer(): ReplacementServer {
        // Retries every 500 ms for up to 120000 ms, about 240 tries, while start throws
        // IllegalStateException. After the deadline that exception is rethrown, and any other
        // exception propagates at once.
        val deadline = System.currentTimeMillis() + 120000
        while (true) try {
            return ReplacementServer.start(8089)
        } catch (e: IllegalStateException) {
            if (System.currentTimeMillis() > deadline) throw e
            Thread.sleep(500)
        }
    }

    /**
     * Returns the first non-null value of what. When awaitValue gives null, it fails with the
     * current screen's class and any error_text or helper_text shown, so a timeout names where the
     * flow stopped.
     */
    private fun <T : Any> waitFor(what: () -> T?): T {
        awaitValue(value = what)?.let { return it }
        val error = listOf(R.id.error_text, R.id.helper_text).mapNotNull { activity.findViewById<TextView>(it)?.text }
        throw AssertionError("timed out on ${screen().javaClass.simpleName}, errors $error")
    }

    /**
     * Polls because the next activity is started only after asynchronous login work finishes.
     */
    private fun startedActivity(): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    /**
     * The destination shown now: the primary navigation fragment of nav_host_fragment's child
     * manager; it throws if either is missing.
     */
    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun click(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        // Runs what the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(layout: Int, text: String) {
        activity.findViewById<TextInputLayout>(layout).editText!!.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits until the view's text equals the string resource and returns it. Any other text, or a
     * missing view, keeps it waiting until it times out.
     */
    private fun errorShown(id: Int, text: Int) = waitFor {
        activity.findViewById<TextView>(id)?.text?.toString()?.takeIf { it == activity.getString(text) }
    }

    /** Sends the number from the register screen and waits for the one-time code screen. */
    private fun sendNumber() {
        activity.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(31)
        type(R.id.phone_input_layout, "612345678")
        click(R.id.submit_button)
        // next_button exists only on the code screen, so its appearance marks that the number was
        // accepted.
        waitFor { activity.findViewById<android.view.View>(R.id.next_button) }
    }

    /** The fragment receives the Google Sign-In result Intent as play-services-auth returns it. */
    private fun googleSignIn(idToken: String) {
        // The JSON's tokenId carries idToken, which googleToken turns into the token the server is
        // checked under.
        val account = GoogleSignInAccount.zab(
            """{"id":"1","tokenId":"$idToken","email":"a@b.nl","expirationTime":${Long.MAX_VALUE / 2000},"obfuscatedIdentifier":"x","grantedScopes":[]}"""
        )
        // Delivered straight to the shown fragment with RESULT_OK, so no Google UI runs.
        @Suppress("DEPRECATION")
        screen().onActivityResult(1001, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
    }

    /**
     * nameUUIDFromBytes is deterministic, so the same idToken always yields the same token;
     * forbiddenOpensForbiddenActivity relies on this to block the account before it signs in.
     */
    private fun googleToken(idToken: String) = "token-google-" + UUID.nameUUIDFromBytes(idToken.toByteArray())

    @Test
    fun googleSignInLandsOnTheNextStep() {
        googleSignIn("google-id-token")
        assertEquals(OnboardingActivity::class.java.name, startedActivity().component!!.className)
        // A non-empty list shows the login registered this device's "test-device" ID on the
        // server.
        assertFalse(server.deviceIds(googleToken("google-id-token")).isEmpty())
    }

    @Test
    fun phoneNumberThenCodeLandsOnTheNextStep() {
        click(R.id.phone_button)
        sendNumber()
        // sentCode reads the code sent to phone; the !! fails the test if none was sent.
        type(R.id.input_layout, PhoneAuthProvider.sentCode(phone)!!)
        click(R.id.next_button)
        assertEquals(OnboardingActivity::class.java.name, startedActivity().component!!.className)
        assertFalse(server.deviceIds(phoneToken).isEmpty())
    }

    @Test
    fun wrongCodeAndEmptyNumberShowTheirErrors() {
        click(R.id.phone_button)
        // Submitting with the number field still empty must show errorEmptyPhoneNumber.
        click(R.id.submit_button)
        errorShown(R.id.error_text, StringResIds.errorEmptyPhoneNumber)

        sendNumber()
        // Picks a code sure to differ from the one sent: "111111" when the sent code is "000000",
        // otherwise "000000".
        val wrong = if (PhoneAuthProvider.sentCode(phone) == "000000") "111111" else "000000"
        type(R.id.input_layout, wrong)
        click(R.id.next_button)
        errorShown(R.id.helper_text, StringResIds.errorInvalidCredentials)
    }

    @Test
    fun forbiddenOpensForbiddenActivity() {
        // Blocked before sign-in, under the token googleToken derives from the same idToken.
        server.forbid(googleToken("blocked-id-token"))
        googleSignIn("blocked-id-token")
        assertEquals(ForbiddenActivity::class.java.name, startedActivity().component!!.className)
    }
}
