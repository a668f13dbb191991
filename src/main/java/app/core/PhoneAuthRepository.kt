/*
 * Wraps a FirebaseAuth instance to sign users in with a Google ID token or an SMS code, and to
 * read the current user's tokens, display name and provider. Phone verification starts in
 * verifyPhoneNumber, which turns Firebase callbacks into a flow of internal states and maps each
 * one to a VerificationState as it is collected. Collection saves the verification ID of a sent
 * code in VerificationStorage, and signInWithVerificationCode reads it back, so the flow must have
 * emitted VERIFICATION_REQUIRED before a code can be used. Sign-in failures from Firebase are
 * rethrown as registration exceptions.
 */
package app.core

import app.print.AuthType
import app.print.VerificationState
import com.google.firebase.FirebaseApiNotAvailableException
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import logging.Logger as Logger2
import nl.zalrenor.pym.domain.model.exception.registration.InvalidCredentialsException
import nl.zalrenor.pym.domain.model.exception.registration.QuotaReachedException
import nl.zalrenor.pym.domain.model.exception.registration.RegistrationException
import nl.zalrenor.pym.domain.model.exception.registration.ServiceUnavailableException
import verification.VerificationStorage
import java.util.Locale
import java.util.concurrent.TimeUnit

class PhoneAuthRepository(
    private val firebaseAuth: FirebaseAuth,
    private val firebasePreference: VerificationStorage
) {
    init {
        // Runs once at construction, so Firebase's user-facing messages, such as the SMS text,
        // follow the device locale from that point on.
        firebaseAuth.setLanguageCode(Locale.getDefault().language)
    }

    private suspend fun signInWithCredential(credential: AuthCredential) {
        try {
            val user = firebaseAuth.signInWithCredential(credential).await().user
            // Forces a token refresh right after sign-in. A null user, a null result or an empty
            // token all count as failure, so this throws RegistrationException. That exception is
            // not a FirebaseException, so it passes the catch below unchanged.
            val result = user?.getIdToken(true)?.await()
            if (result?.token.isNullOrEmpty())
                throw RegistrationException("Cannot sign in user")
        } catch (e: FirebaseException) {
            throw e.toRegistrationException()
        }
    }

    private suspend fun signInWithPhoneCredential(credential: PhoneAuthCredential) {
        // The stored ID is cleared before sign-in is tried, so it is gone even when sign-in then
        // fails. A later signInWithVerificationCode then throws until a new code is sent.
        firebasePreference.clearVerificationId()
        signInWithCredential(credential)
    }

    /**
     * Keeps the Firebase exception as the cause. Any type not listed becomes a plain
     * RegistrationException.
     */
    private fun FirebaseException.toRegistrationException() = when (this) {
        is FirebaseAuthInvalidCredentialsException ->
            InvalidCredentialsException("Invalid phone number", this)
        is FirebaseTooManyRequestsException ->
            QuotaReachedException("Reached max amount of requests", this)
        is FirebaseApiNotAvailableException ->
            ServiceUnavailableException("Firebase not available now", this)
        else ->
            RegistrationException("Firebase exception", this)
    }

    /**
     * Asks Firebase to verify the number, allowing 60 seconds for automatic code retrieval, with
     * callbacks run on the main dispatcher. awaitClose keeps the flow open after the code is sent.
     * It ends only when a failure closes it or the collector cancels.
     */
    private fun createVerificationFlow(phoneNumber: String) = callbackFlow<PhoneAuthState> {
        PhoneAuthProvider.getInstance(firebaseAuth).verifyPhoneNumber(
            phoneNumber,
            60L,
            TimeUnit.SECONDS,
            Dispatchers.Main.asExecutor(),
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onCodeSent(
                    verificationId: String,
                    token: PhoneAuthProvider.ForceResendingToken
                ) {
                    super.onCodeSent(verificationId, token)
                    Logger2.logger.debug("onCodeSent: $verificationId")
                    trySend(PhoneAuthOtp(verificationId, token))
                }

                // When: Instant Verification
                override fun onVerificationCompleted(credentials: PhoneAuthCredential) {
                    Logger2.logger.debug("onVerificationCompleted: $credentials")
                    trySend(PhoneAuthVerified(credentials))
                }

                override fun onVerificationFailed(exception: FirebaseException) {
                    Logger2.logger.debug("onVerificationFailed: $exception")
                    // Closing the channel with the mapped exception makes the collector's collect
                    // call throw it.
                    close(exception.toRegistrationException())
                }
            }
        )
        awaitClose()
    }

    fun getAuthProvider(): AuthType? {
        val user = firebaseAuth.currentUser ?: return null
        // The last provider in the list decides the type
        return user.providerData?.lastOrNull()?.providerId?.let {
            when (it) {
                "phone" -> AuthType.PhoneNumber
                else -> if (it == GoogleAuthProvider.PROVIDER_ID)
                    AuthType.Google
                else
                    null
            }
        }
    }

    /**
     * Passes false, so a cached token may be returned, unlike getFreshIdToken. With no signed-in
     * user the result is an empty string.
     */
    suspend fun getIdToken(): String = firebaseAuth.currentUser?.getIdToken(false)?.await()?.token.orEmpty()
    fun getDisplayName() = firebaseAuth.currentUser?.displayName.orEmpty()

    fun isSignedIn() = firebaseAuth.currentUser != null

    suspend fun signInWithGoogleToken(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        signInWithCredential(credential)
    }

    suspend fun signInWithVerificationCode(code: String) {
        // The ID is present only after a collected verification flow has emitted
        // VERIFICATION_REQUIRED and before any phone sign-in has cleared it.
        val verificationId = firebasePreference.getVerificationId()
            ?: throw RegistrationException("Verification code is null")
        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithPhoneCredential(credential)
    }

    fun signOut() = firebaseAuth.signOut()

    suspend fun verifyPhoneNumber(phoneNumber: String): Flow<VerificationState> {
        val source = createVerificationFlow(phoneNumber) // Flow<PhoneAuthState>
        return VerificationFlow(source)
    }

    suspend fun getFreshIdToken(): String? {
        return try {
            // Returns null when no user is signed in and when Firebase reports the user as
            // invalid. Other exceptions propagate to the caller.
            firebaseAuth.currentUser?.getIdToken(true)?.await()?.token
        } catch (e: FirebaseAuthInvalidUserException) {
            Logger2.logger.error(e)
            null
        }
    }

    /**
     * Each collect of this flow collects the source again, and callbackFlow runs its block once
     * per collection, so every collection starts a new verifyPhoneNumber request.
     */
    private inner class VerificationFlow(
        private val source: Flow<PhoneAuthState>
    ) : Flow<VerificationState> {
        override suspend fun collect(collector: FlowCollector<VerificationState>) {
            source.collect(VerificationEmitter(collector))
        }
    }

    private inner class VerificationEmitter(
        private val collector: FlowCollector<VerificationState>
    ) : FlowCollector<PhoneAuthState> {
        override suspend fun emit(value: PhoneAuthState) {
            // Side effects run in the collecting coroutine before the state is passed on. For an
            // instantly verified credential, sign-in happens first, so a sign-in failure throws
            // out of collect and VERIFICATION_DONE is never emitted.
            val result: VerificationState = when (value) {
                is PhoneAuthOtp -> {
                    firebasePreference.saveVerificationId(value.verificationId)
                    Logger2.logger.debug("VERIFICATION_REQUIRED: ${value.verificationId}")
                    VerificationState.VERIFICATION_REQUIRED
                }
                is PhoneAuthVerified -> {
                    val credential = value.credential
                    signInWithPhoneCredential(credential)
                    Logger2.logger.debug("AUTHENTICATED: ${credential.signInMethod}")
                    VerificationState.VERIFICATION_DONE
                }
            }
            collector.emit(result)
        }
    }
}
