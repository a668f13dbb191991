package nl.zalrenor.pym.presentation.menu.news.detail

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.data.repository.news.NewsRepository
import nl.zalrenor.pym.domain.model.NewsItem
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import schedulers.SchedulerProvider
import java.text.DateFormat
import java.util.Date

abstract class NewsDetailPresenter : BasePresenter<NewsDetailView>() {
    abstract fun loadNewsItem(newsItem: NewsItem)
}

/**
 * Shows the item it is handed at once, then the item as the backend has it now (it may have been
 * updated since the list was loaded). When that fails the item handed in stays shown.
 */
class NewsDetailPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val newsRepository: NewsRepository
) : NewsDetailPresenter() {

    override fun loadNewsItem(newsItem: NewsItem) {
        show(newsItem)
        newsRepository.getNewsItem(newsItem.id)
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = { Logger.e(it) }, onSuccess = ::show)
            .addTo(getDisposables())
    }

    private fun show(newsItem: NewsItem) {
        val view = view ?: return
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        view.showCreatedAt(format.format(Date(newsItem.createdAt)))
        view.showUpdatedAt(format.format(Date(newsItem.updatedAt)))
        view.showTitle(newsItem.title ?: "")
        view.showContent(newsItem.text)
        newsItem.image?.let { view.showImage(it) }
    }
}
