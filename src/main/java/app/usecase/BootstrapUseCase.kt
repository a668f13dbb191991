/*
 * Decides how the app starts. The global config is loaded remotely, or locally if that fails, and
 * is saved locally; only then are the stored version status and the next startup step read and
 * zipped into a BootstrapResult. A DEPRECATED status is shown at most once per window set by
 * DayUtils.daysAgo(3): between reports it is rewritten as VALID, using a last-request date kept in
 * AppVersionPreferences.
 */
package app.usecase

import api.ConfigProvider
import api.ValueProvider
import app.core.StartupState
import app.core.StartupStateResolver
import app.print.AppVersion
import app.print.GlobalConfig
import app.settings.AppVersionPreferences
import app.usecase.base.SingleUseCase
import util.DayUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import java.util.Date

class BootstrapUseCase(
    private val localVersionRepository: ValueProvider,
    private val remoteConfigRepository: ConfigProvider,
    private val localConfigRepository: ConfigProvider,
    private val appVersionManager: AppVersionPreferences,
    private val startupSequenceResolver: StartupStateResolver
) : SingleUseCase<BootstrapUseCase.RequestValues, BootstrapResult>() {

    companion object{}

    class RequestValues() {}

    public override fun execute(requestValues: RequestValues): Single<BootstrapResult> {
        // If the remote config fails, the local config is used instead. Either result then goes
        // through localConfigRepository.putConfig before startup continues.
        val config = remoteConfigRepository.getConfig()
            .onErrorResumeNext(::fallbackToLocalConfig)
            .flatMap(::saveLocalConfig)
        // This is subscribed only inside combineStartupSteps, so the version check and its date
        // write run after the config has been saved.
        val versionStatus = localVersionRepository
            .observeValue()
            .map(::validateVersionStatus)
        return config
            .flatMap { globalConfig ->
                combineStartupSteps(versionStatus, globalConfig)
            }
    }

    private fun fallbackToLocalConfig(throwable: Throwable) =
        localConfigRepository.getConfig()

    private fun saveLocalConfig(globalConfig: GlobalConfig?): Single<GlobalConfig> =
        localConfigRepository.putConfig(globalConfig)

    private fun validateVersionStatus(pymVersionStatus: AppVersion): AppVersion =
        if (pymVersionStatus == AppVersion.INVALID)
            AppVersion.INVALID
        else {
            // With no stored date the epoch is used, so a first DEPRECATED status fails the after
            // test and is reported.
            val previousTimeStamp = appVersionManager.getLastRequestDate() ?: Date(0L)
            // Example: DEPRECATED with a date later than DayUtils.daysAgo(3) gives VALID and keeps
            // the date; an earlier date, or any status but DEPRECATED, stores now and returns the
            // status as is.
            if (!previousTimeStamp.after(DayUtils.daysAgo(3)) || pymVersionStatus != AppVersion.DEPRECATED) {
                appVersionManager.setLastRequestDate(Date())
                pymVersionStatus
            } else {
                AppVersion.VALID
            }
        }

    private fun combineStartupSteps(
        versionStatus: Single<AppVersion>,
        globalConfig: GlobalConfig?
    ): Single<BootstrapResult> {
        val startupStep = startupSequenceResolver.getStartupState()
        return Single.zip(versionStatus, startupStep, BiFunction(::toBootstrapResult))
    }

    private fun toBootstrapResult(
        versionStatus: AppVersion,
        nextStartupStep: StartupState
    ): BootstrapResult {
        // FORBIDDEN and INVALID replace the startup step; any other status runs it.
        val action = when (versionStatus) {
            AppVersion.FORBIDDEN -> AppAction.ShowForbidden
            AppVersion.INVALID -> AppAction.KillApp
            else -> AppAction.RunStartupStep(nextStartupStep)
        }
        return BootstrapResult(
            action,
            versionStatus == AppVersion.DEPRECATED
        )
    }

}
