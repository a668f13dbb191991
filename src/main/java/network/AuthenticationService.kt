package network

import nl.zalrenor.pym.data.network.model.request.LoginRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthenticationService {
    /** Signs this device in at the backend with the account's ID token. */
    @POST
    suspend fun authenticate(@Header("Authorization") bearerToken: String, @Url url: String, @Body request: LoginRequest): Response<Unit>
}
