package app.network

import okhttp3.Request

/**
 * Replaces the Authorization header, even when the request already has one.
 */
fun Request.Builder.replaceAuthorization(newToken: String): Request.Builder =
    removeHeader("Authorization")
        .addHeader("Authorization", newToken.toBearerHeader())
