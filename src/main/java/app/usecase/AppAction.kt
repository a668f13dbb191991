/*
 * Closed set of app actions: stop the app, show forbidden, or run a startup step.
 */
package app.usecase

import app.core.StartupState

sealed class AppAction {
    data object KillApp : AppAction()
    data object ShowForbidden : AppAction()
    class RunStartupStep(val startupStep: StartupState) : AppAction()
}
