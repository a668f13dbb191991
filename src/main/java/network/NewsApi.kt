/*
 * Retrofit calls for the news: the whole list, or one item by its id, each delivered as a Single.
 */
package network

import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.data.network.model.JsonNewsItem
import retrofit2.http.GET
import retrofit2.http.Path

interface NewsApi {
    /** The news items, newest first. */
    @GET("news")
    fun getNews(): Single<List<JsonNewsItem>>

    @GET("news/{id}")
    fun getNewsItem(@Path("id") id: Long): Single<JsonNewsItem>
}
