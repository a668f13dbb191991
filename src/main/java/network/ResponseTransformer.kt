package network

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import nl.zalrenor.pym.data.network.model.ResponseCodes
import nl.zalrenor.pym.domain.model.exception.BadRequestException
import nl.zalrenor.pym.domain.model.exception.ForbiddenException
import nl.zalrenor.pym.domain.model.exception.NetworkException
import nl.zalrenor.pym.domain.model.exception.NotFoundException
import nl.zalrenor.pym.domain.model.exception.UnAuthorizedException
import org.json.JSONObject
import retrofit2.Response

/**
 * Passes a successful response on and turns any other into the exception its status stands for,
 * with the message of the backend's {"message": ...} body where there is one.
 */
class ResponseTransformer<T : Any> : SingleTransformer<Response<T>, Response<T>> {

    override fun apply(upstream: Single<Response<T>>): SingleSource<Response<T>> = upstream.map { response ->
        if (response.isSuccessful) return@map response
        val message = runCatching { JSONObject(response.errorBody()!!.string()).getString("message") }.getOrNull() ?: response.message()
        throw when (response.code()) {
            ResponseCodes.BAD_REQUEST -> BadRequestException(message)
            ResponseCodes.UNAUTHORIZED -> UnAuthorizedException()
            ResponseCodes.FORBIDDEN -> ForbiddenException()
            ResponseCodes.NOT_FOUND -> NotFoundException(message)
            else -> NetworkException(message, null)
        }
    }
}
