/*
 * Carries the startup routing decision and whether the app version is deprecated.
 */
package app.usecase

data class BootstrapResult(
    val router: AppAction,
    val isOutDated: Boolean
)
