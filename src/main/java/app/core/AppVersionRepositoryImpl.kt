package app.core

import api.ValueProvider
import app.print.AppVersion
import app.settings.AppVersionPreferences
import io.reactivex.rxjava3.core.Single

class AppVersionRepositoryImpl(
    private val appVersionManager: AppVersionPreferences
) : ValueProvider {

    override fun observeValue(): Single<AppVersion> {
        // Hands over getVersionInfo itself, not its result, so Single.fromCallable decides when the
        // preferences are read.
        return Single.fromCallable(::getVersionInfo)
    }

    private fun getVersionInfo(): AppVersion {
        return appVersionManager.getCurrentStatus()
    }
}
