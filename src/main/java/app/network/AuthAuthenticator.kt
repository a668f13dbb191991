/*
 * Answers 401 challenges by retrying once with a freshly fetched bearer token. A second failure or
 * a missing token clears the saved session, opens login and returns null, so OkHttp stops
 * retrying.
 */
package app.network

import android.content.Context
import app.core.PhoneAuthRepository
import app.settings.UserManager
import kotlinx.coroutines.runBlocking
import nl.zalrenor.pym.presentation.login.launchLogin
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AuthAuthenticator(
    private val context: Context,
    private val firebaseDataSource: PhoneAuthRepository,
    private val userManager: UserManager,
) : Authenticator {

    /**
     * runBlocking holds the OkHttp thread until the restore data is cleared, and only then opens
     * login.
     */
    private fun clearSessionAndLogin() {
        runBlocking { userManager.clearRestoreData() }
        context.launchLogin(true, false)
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // A request that was already retried with a fresh token failed again.
        if (response.request.tag() == "TAG_RETRY") {
            clearSessionAndLogin()
            return null
        }

        val newIdToken = runBlocking { firebaseDataSource.getFreshIdToken() }
        if (newIdToken.isNullOrEmpty()) {
            clearSessionAndLogin()
            return null
        }

        // The tag marks this copy, so a 401 on it takes the first branch instead of looping.
        return response.request.newBuilder()
            .tag("TAG_RETRY")
            .replaceAuthorization(newIdToken)
            .build()
    }
}
