package app.presenter

import app.core.StartupState
import presentation.base.BaseListView

/**
 * Where the splash goes once bootstrap is done, and the background work it queues at start.
 */
interface SplashView : BaseListView {
    fun showForbidden()
    fun showUpdateAvailable()
    fun showStartupStep(startupStep: StartupState, isAppOutdated: Boolean)
    fun scheduleBackgroundJob()
}
