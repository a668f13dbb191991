/*
 * Wraps NewsApi and copies each JsonNewsItem field for field into a NewsItem, keeping the
 * backend's order. Network errors pass through the Single untouched.
 */
package nl.zalrenor.pym.data.repository.news

import io.reactivex.rxjava3.core.Single
import network.NewsApi
import nl.zalrenor.pym.data.network.model.JsonNewsItem
import nl.zalrenor.pym.domain.model.NewsItem

/**
 * The news from the backend, as domain items.
 */
class NewsRepository(private val newsApi: NewsApi) {

    fun getNews(): Single<List<NewsItem>> = newsApi.getNews().map { items -> items.map(::map) }

    fun getNewsItem(id: Long): Single<NewsItem> = newsApi.getNewsItem(id).map(::map)

    private fun map(json: JsonNewsItem) =
        NewsItem(json.id, json.title, json.text, json.image, json.createdAt, json.updatedAt)
}
