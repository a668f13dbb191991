/*
 * Fetches GlobalConfig from ConfigApi and maps the response body with GlobalConfigMapper; writing
 * is refused, because putConfig throws UnsupportedCallException.
 */
package app.core

import api.ConfigProvider
import app.mapper.GlobalConfigMapper
import app.print.GlobalConfig
import errors.UnsupportedCallException
import retrofit2.Response
import network.ResponseTransformer
import nl.zalrenor.pym.data.network.model.response.JsonGlobalConfigResponse
import io.reactivex.rxjava3.core.Single
import service.ConfigApi

class RemoteConfigRepository(private val mConfigService: ConfigApi) : ConfigProvider {
    /**
     * The throw happens as soon as putConfig is called, before any Single exists, so callers get
     * an exception rather than an error signal.
     */
    override fun putConfig(globalConfig: GlobalConfig): Single<GlobalConfig> =
        throw UnsupportedCallException(
            "You are not supposed to use this, use putConfig on the LocalConfigRepository instead"
        )

    override fun getConfig(): Single<GlobalConfig> =
        mConfigService
            .getGlobalConfig("3.0.18")
            .compose(ResponseTransformer())
            .map(::parseGlobalConfig)

    /**
     * A null body throws NullPointerException inside map, which reaches subscribers as an error.
     */
    private fun parseGlobalConfig(response: Response<JsonGlobalConfigResponse>) =
        GlobalConfigMapper()
            .map(response.body()!!)
}
