package interceptor

import chain.InterceptorChain
import http.Interceptor
import http.Response

object RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Each pass continues with a fresh exchange from the current call, while the request stays
        // the same.
        val realChain = chain as InterceptorChain

        // Continue the chain with a new exchange obtained from the current call
        return realChain.copy(exchange = realChain.call.newExchange(realChain))
            .proceed(realChain.request)
    }
}
