package app.usecase

import api.ConfigProvider
import app.print.GlobalConfig
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single

class ConfigLoadUseCase(
    private val remoteConfigRepository: ConfigProvider,
    private val localConfigRepository: ConfigProvider
) : SingleUseCase<ConfigLoadUseCase.ConfigRequest, GlobalConfig>() {

    fun loadConfig(requestValues: ConfigRequest): Single<GlobalConfig> {
        // Any remote failure falls back to the local config; either result is then passed to the
        // local putConfig.
        return remoteConfigRepository.getConfig().onErrorResumeNext {
            localConfigRepository.getConfig()
        }.flatMap { globalConfig ->
            localConfigRepository.putConfig(globalConfig)
        }
    }


    class ConfigRequest
}
