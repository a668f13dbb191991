/*
 * Closed set of one-shot navigation results for the login selection screen: three fixed objects
 * with upper-case toString names, and NextStep carrying the startup state to open.
 */
package nl.zalrenor.pym.presentation.login

import app.core.StartupState

sealed class LoginSelectionEffect() {

    data object RegisterMobile: LoginSelectionEffect() {
        override fun toString() = "REGISTERMOBILE"
    }

    data object OtpMobile: LoginSelectionEffect() {
        override fun toString() = "OTPMOBILE"
    }

    data object Forbidden: LoginSelectionEffect() {
        override fun toString() = "FORBIDDEN"
    }

    class NextStep(val nextStartupStep: StartupState): LoginSelectionEffect()
}
