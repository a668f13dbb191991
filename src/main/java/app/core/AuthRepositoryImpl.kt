/*
 * Turns phone-number or token sign-in on firebaseDataSource into a signed-in backend session for
 * RegistrationService. verifyCode and register first sign in, then call login. login posts the
 * device's Android id and stored secret to the "authenticate" path under baseUrl, with the id
 * token as a bearer header. If that post fails, login signs the user out and rethrows. requestCode
 * wraps the verification flow so that a VERIFICATION_DONE value runs login before it is passed on.
 */
package app.core

import android.net.Uri
import api.RegistrationService
import app.data.DeviceInfoSource
import app.data.LocalStorage
import app.print.VerificationState
import app.print.VerificationState as VerificationStatus
import app.settings.LocalSettings
import app.settings.UserManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import network.AuthenticationService
import nl.zalrenor.pym.data.network.model.request.LoginRequest
import nl.zalrenor.pym.domain.model.exception.registration.RegistrationException
import util.execute
import kotlinx.coroutines.rx3.await

class AuthRepositoryImpl(private val baseUrl: String,
                         private val firebaseDataSource: PhoneAuthRepository,
                         private val authenticationService: AuthenticationService,
                         private val deviceSecretLocalStorage: LocalStorage,
                         private val deviceDataSource: DeviceInfoSource,
                         private val settingsDataSource: LocalSettings,
                         private val userManager: UserManager) : RegistrationService {

    override suspend fun fetchUser() = settingsDataSource.getLastSignInMethod()

    override suspend fun requestCode(phoneNumber: String): Flow<VerificationState> {
        // Each collect on the returned flow collects the wrapped verification flow through a fresh
        // AuthFlowCollector.
        return AuthFlow(firebaseDataSource.verifyPhoneNumber(phoneNumber))
    }

    override suspend fun fetchSettings() {
        userManager.clearRestoreData()
    }

    /**
     * The sign-in comes first because login reads the id token from firebaseDataSource for its
     * bearer header.
     */
    override suspend fun verifyCode(signInToken: String) {
        firebaseDataSource.signInWithGoogleToken(signInToken)
        login()
    }

    override suspend fun isAuthenticated(): Boolean = firebaseDataSource.isSignedIn()

    /**
     * Gives the same answer as isAuthenticated, since both only ask firebaseDataSource whether
     * someone is signed in.
     */
    override suspend fun submitProfile(): Boolean {
        return firebaseDataSource.isSignedIn()
    }

    override suspend fun fetchStatus(): String? {
        return firebaseDataSource.getDisplayName()
    }

    @Throws(RegistrationException::class)
    override suspend fun register(verificationCode: String) {
        firebaseDataSource.signInWithVerificationCode(verificationCode)
        login()
    }

    private suspend fun login() {
        // await suspends until the Rx source yields the id. A failure here, or in reading the
        // secret, happens before the try block, so it is thrown without a signOut.
        val authenticationId = deviceDataSource.getAndroidId().await()
        val secretKey = deviceSecretLocalStorage.getValue()
        val loginRequest = LoginRequest(authenticationId, secretKey)

        // appendPath adds one encoded segment, so a base ending in /api becomes
        // .../api/authenticate.
        val authenticateUrl = Uri.parse(baseUrl)
            .buildUpon()
            .appendPath("authenticate")

        // Any failure while logging in at the backend signs the user out again
        try {
            val authenticateUrlString = authenticateUrl.build().toString()
            val bearerToken = "Bearer " + firebaseDataSource.getIdToken()
            execute {
                authenticationService.authenticate(
                    bearerToken,
                    authenticateUrlString,
                    loginRequest
                )
            }
        } catch (throwable: Exception) {
            // Catching Exception also catches a coroutine CancellationException, so cancellation
            // during the backend call signs the user out too. Rethrowing keeps the original
            // exception for the caller.
            firebaseDataSource.signOut()
            throw throwable
        }
    }

    /**
     * Declared inner so that it and its collector can call the enclosing instance's login.
     */
    private inner class AuthFlow(private val flow: Flow<VerificationStatus>) : Flow<VerificationStatus> {

        override suspend fun collect(collector: FlowCollector<VerificationStatus>) {
            flow.collect(AuthFlowCollector(collector))
        }

        private inner class AuthFlowCollector(private val collector: FlowCollector<VerificationStatus>) : FlowCollector<VerificationStatus> {
            override suspend fun emit(value: VerificationStatus) {
                // login finishes before the value is emitted downstream. If login throws,
                // VERIFICATION_DONE is never emitted and the exception ends the collection.
                if (value == VerificationStatus.VERIFICATION_DONE) {
                    login()
                }
                collector.emit(value)
            }
        }
    }
}
