/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here).
 * A plain, in-process sign-in service with the members the app calls: Google and phone
 * credentials, phone verification with a code "sent" (readable through PhoneAuthProvider.sentCode),
 * the signed-in user and its ID token, and sign out. The ID token is the user's identity for the
 * replacement backend (stubs/server): the same account always gets the same token.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class FirebaseAuth private constructor() {

    var currentUser: FirebaseUser? = null
        private set

    private var languageCode: String? = null

    fun setLanguageCode(code: String) {
        languageCode = code
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = try {
        currentUser = credential.signIn()
        Tasks.forResult(AuthResult(currentUser))
    } catch (e: FirebaseException) {
        Tasks.forException(e)
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class AuthResult(val user: FirebaseUser?)

class GetTokenResult(val token: String?)

class UserInfo(val providerId: String)

class FirebaseUser(val uid: String, val displayName: String?, providerId: String) {
    val providerData: List<UserInfo> = listOf(UserInfo(providerId))

    /** The token is the user's identity at the backend, so a refresh gives the same one. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult("token-$uid"))
}

abstract class AuthCredential(val signInMethod: String) {
    internal abstract fun signIn(): FirebaseUser
}

class PhoneAuthCredential internal constructor(private val verificationId: String, private val code: String) : AuthCredential("phone") {
    override fun signIn(): FirebaseUser {
        val phoneNumber = PhoneAuthProvider.verify(verificationId, code)
        return FirebaseUser("phone-" + phoneNumber.filter { it.isDigit() }, null, "phone")
    }
}

class GoogleCredential internal constructor(private val idToken: String) : AuthCredential("google.com") {
    override fun signIn(): FirebaseUser {
        if (idToken.isBlank()) throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Empty Google ID token")
        return FirebaseUser("google-" + UUID.nameUUIDFromBytes(idToken.toByteArray()), null, GoogleAuthProvider.PROVIDER_ID)
    }
}

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleCredential(idToken.orEmpty())
}

class PhoneAuthProvider private constructor(private val auth: FirebaseAuth) {

    abstract class OnVerificationStateChangedCallbacks {
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
    }

    class ForceResendingToken internal constructor()

    /** "Sends" a six-digit code for a number in international form (+...), or fails. */
    fun verifyPhoneNumber(
        phoneNumber: String,
        timeout: Long,
        unit: TimeUnit,
        executor: Executor,
        callbacks: OnVerificationStateChangedCallbacks
    ) {
        executor.execute {
            if (!phoneNumber.matches(Regex("\\+[0-9]{8,15}"))) {
                callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "Invalid phone number"))
            } else {
                val verificationId = UUID.randomUUID().toString()
                val code = (100000 + random.nextInt(900000)).toString()
                pending[verificationId] = Verification(phoneNumber, code)
                sentCodes[phoneNumber] = code
                callbacks.onCodeSent(verificationId, ForceResendingToken())
            }
        }
    }

    private class Verification(val phoneNumber: String, val code: String)

    companion object {
        private val random = java.security.SecureRandom()
        private val pending = ConcurrentHashMap<String, Verification>()
        private val sentCodes = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun getInstance(auth: FirebaseAuth): PhoneAuthProvider = PhoneAuthProvider(auth)

        @JvmStatic
        fun getCredential(verificationId: String, code: String): PhoneAuthCredential = PhoneAuthCredential(verificationId, code)

        /** The last code "sent" to this number, as the user would read it from the SMS. */
        @JvmStatic
        fun sentCode(phoneNumber: String): String? = sentCodes[phoneNumber]

        internal fun verify(verificationId: String, code: String): String {
            val verification = pending[verificationId]
                ?: throw FirebaseAuthInvalidCredentialsException("ERROR_SESSION_EXPIRED", "Unknown verification")
            if (verification.code != code) throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "Wrong code")
            pending.remove(verificationId)
            return verification.phoneNumber
        }
    }
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
