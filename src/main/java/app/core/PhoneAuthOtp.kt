/*
 * Phone-auth state that holds a verification id and a resend token. Equality and the hash both use
 * the two fields, so two instances built from the same id and token compare equal.
 */
package app.core

import com.google.firebase.auth.PhoneAuthProvider

class PhoneAuthOtp(val verificationId: String, private val token: PhoneAuthProvider.ForceResendingToken) : PhoneAuthState() {

    override fun toString(): String = "PhoneAuthenticationOTP(verificationId=$verificationId, token=$token)"

    override fun hashCode(): Int {
        var result = verificationId.hashCode()
        result = result * 31 + token.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneAuthOtp) return false

        if (verificationId != other.verificationId) return false
        if (token != other.token) return false

        return true
    }
}
