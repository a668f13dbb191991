/*
 * Fetches a file from any full URL; @Streaming hands the body over unbuffered, to be read as it
 * arrives.
 */
package network

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @Streaming
    @GET
    fun download(@Url url: String): Single<Response<ResponseBody>>
}
