/*
 * Retrofit calls for the signed-in account: a GET of the profile whose body is dropped (Unit), and
 * a PUT of a new username.
 */
package network

import nl.zalrenor.pym.data.network.model.request.JsonUsernameUpdateRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface UserApi {
    @GET("user")
    fun getProfile(): Single<Response<Unit>>

    @PUT("user/username")
    fun updateUsername(@Body request: JsonUsernameUpdateRequest): Single<Response<Unit>>
}
