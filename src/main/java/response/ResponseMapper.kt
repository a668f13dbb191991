package response

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import network.ResponseTransformer
import retrofit2.Response

/**
 * The body of a successful response; a failed one becomes its error, as ResponseTransformer does.
 */
class ResponseMapper<T : Any> : SingleTransformer<Response<T>, T> {
    override fun apply(upstream: Single<Response<T>>): SingleSource<T> =
        upstream.compose(ResponseTransformer()).map { it.body()!! }
}
