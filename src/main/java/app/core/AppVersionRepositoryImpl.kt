package app.core

import api.ValueProvider
import app.print.AppVersion
import app.settings2.AppVersionPreferences
import h5.y_2

class AppVersionRepositoryImpl(
    private val appVersionManager: AppVersionPreferences
) : ValueProvider {

    override fun observeValue(): y_2<AppVersion> {
        // Hands over getVersionInfo itself, not its result, so y_2.p decides when the preferences
        // are read.
        return y_2.p(::getVersionInfo)
    }

    private fun getVersionInfo(): AppVersion {
        return appVersionManager.getCurrentStatus()
    }
}
