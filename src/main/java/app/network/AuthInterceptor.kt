/*
 * Adds a bearer Authorization header with the current ID token to each outgoing request, fetching
 * the token synchronously on the calling thread.
 */
package app.network

import app.core.PhoneAuthRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val firebaseDataSource: PhoneAuthRepository,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        val token = runBlocking { firebaseDataSource.getIdToken() }
        // An empty token sends the request without an Authorization header.
        if (token.isNotEmpty()) {
            builder.addHeader(name = "Authorization", value = token.toBearerHeader())
        }

        val request = builder.build()
        return chain.proceed(request)
    }
}
