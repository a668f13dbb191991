/*
 * Sealed root type for phone-authentication states, such as PhoneAuthOtp.
 */
package app.core

sealed class PhoneAuthState
