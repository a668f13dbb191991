/*
 * Declares the account steps as suspend calls: look up the user, request and verify a phone code,
 * fetch settings and status, submit the profile, check authentication and register with a code.
 */
package api

import app.print.AuthType
import app.print.VerificationState
import kotlinx.coroutines.flow.Flow
import nl.zalrenor.pym.domain.model.exception.registration.RegistrationException

/**
 * Suspend functions, so this is a Kotlin interface: Java cannot declare them.
 */
interface RegistrationService {

    suspend fun fetchUser(): AuthType?

    suspend fun requestCode(phoneNumber: String): Flow<VerificationState>

    suspend fun fetchSettings()

    suspend fun verifyCode(signInToken: String)

    suspend fun submitProfile(): Boolean

    suspend fun isAuthenticated(): Boolean

    suspend fun fetchStatus(): String?

    @Throws(RegistrationException::class)
    suspend fun register(verificationCode: String)
}
