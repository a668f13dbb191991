package util

import nl.zalrenor.pym.data.network.model.ResponseCodes
import nl.zalrenor.pym.domain.model.exception.ForbiddenException
import nl.zalrenor.pym.domain.model.exception.NetworkException
import retrofit2.Response

/**
 * Runs a backend call and gives its body; a failed call throws with its status.
 */
suspend fun <T> execute(call: suspend () -> Response<T>): T? {
    val response = call()
    if (response.code() == ResponseCodes.FORBIDDEN) throw ForbiddenException()
    if (!response.isSuccessful) throw NetworkException("HTTP ${response.code()} ${response.message()}", null)
    return response.body()
}
