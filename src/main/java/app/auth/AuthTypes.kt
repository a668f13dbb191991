package app.auth

import app.print.AuthType

/** The value stored for a sign-in method. */
val AuthType.value: String
    get() = when (this) {
        AuthType.PhoneNumber -> "phone"
        AuthType.Google -> "google.com"
    }

fun String.asAuthProvider(): AuthType? = AuthType.entries.firstOrNull { it.value == this }
