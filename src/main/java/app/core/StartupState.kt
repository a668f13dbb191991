/*
 * Defines the four possible startup outcomes. Each is a singleton object whose toString gives a
 * short label such as "Login" instead of the default object name.
 */
package app.core

sealed class StartupState {
    data object LoginState : StartupState() {
        override fun toString() = "Login"

    }

    data object OnboardingState : StartupState() {
        override fun toString() = "Onboarding"

    }

    data object PictureMomentBootstrapState : StartupState() {
        override fun toString() = "PictureMomentBootstrap"

    }
    data object StartupFinishedState : StartupState() {
        override fun toString() = "StartupFinished"

    }
}
