/*
 * Checks which first screen the startup resolver picks: signed out leads to login, signed in on a
 * first run leads to onboarding, and signed in once the first-time flag is saved as false leads to
 * the main screen. A small registration service answers only whether someone is signed in, while
 * the settings come from the app's dependency container, so the flag written through LocalSettings
 * between calls is the one the resolver reads on the last call.
 */
package app.core

import android.os.SystemClock
import api.RegistrationService
import app.di.AppDependencies
import app.print.AuthType
import app.print.VerificationState
import app.settings.LocalSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupStateResolverTest {

    private val context = RuntimeEnvironment.getApplication()

    /** The account side, answering only whether someone is signed in. */
    private class Account(private val signedIn: Boolean) : RegistrationService {
        // Only this answer affects the resolved state here; the other overrides return null, an
        // empty flow, nothing, or the same flag.
        override suspend fun isAuthenticated() = signedIn
        override suspend fun fetchUser(): AuthType? = null
        override suspend fun requestCode(phoneNumber: String): Flow<VerificationState> = emptyFlow()
        override suspend fun fetchSettings() {}
        override suspend fun verifyCode(signInToken: String) {}
        override suspend fun submitProfile() = signedIn
        override suspend fun fetchStatus(): String? = null
        override suspend fun register(verificationCode: String) {}
    }

    /**
     * A new resolver is built for each call and blocked on for its single result, so each
     * assertion sees the settings as stored at that moment.
     */
    private fun state(signedIn: Boolean) =
        StartupStateResolver(AppDependencies.provideSettingsRepository(context), Account(signedIn)).getStartupState().blockingGet()

    @Test
    fun loginComesFirstThenOnboardingThenTheMainScreen() {
        // Robolectric's clock starts at the epoch; no moment has been taken today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        assertEquals(StartupState.LoginState, state(signedIn = false))
        assertEquals(StartupState.OnboardingState, state(signedIn = true))

        // Clearing the first-time flag is the only change between the second and third calls, so
        // it alone moves a signed-in user from onboarding to the main screen.
        LocalSettings(context).saveFirstTime(false).blockingAwait()
        assertEquals(StartupState.StartupFinishedState, state(signedIn = true))
    }
}
