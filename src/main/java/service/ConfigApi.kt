/*
 * Retrofit call that fetches the global config from config/{version}. The Single carries the raw
 * Response, so callers can read its status.
 */
package service

import nl.zalrenor.pym.data.network.model.response.JsonGlobalConfigResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigApi {
    @GET("config/{version}")
    fun getGlobalConfig(@Path("version") version: String): Single<Response<JsonGlobalConfigResponse>>
}
