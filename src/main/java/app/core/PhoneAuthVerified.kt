package app.core

import com.google.firebase.auth.PhoneAuthCredential

/**
 * The number was verified at once, without a code to type.
 */
class PhoneAuthVerified(val credential: PhoneAuthCredential) : PhoneAuthState()
