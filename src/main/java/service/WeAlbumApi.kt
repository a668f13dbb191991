/*
 * Retrofit calls that place print orders. A We album order posts to orders/album and a year album
 * order posts to orders/year. Each sends its JSON request as the body and returns the raw Response
 * in a Single.
 */
package service

import nl.zalrenor.pym.data.network.model.request.JsonWeAlbumOrderRequest
import nl.zalrenor.pym.data.network.model.request.JsonYearAlbumOrderRequest
import nl.zalrenor.pym.data.network.model.response.JsonWeAlbumOrderResponse
import nl.zalrenor.pym.data.network.model.response.JsonYearAlbumOrderResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface WeAlbumApi {
    @POST("orders/album")
    fun orderWeAlbum(@Body request: JsonWeAlbumOrderRequest): Single<Response<JsonWeAlbumOrderResponse>>

    @POST("orders/year")
    fun orderYearAlbum(@Body request: JsonYearAlbumOrderRequest): Single<Response<JsonYearAlbumOrderResponse>>
}
