/*
 * Declares the news overview's view and presenter, and loads the list each time a view is
 * attached. The fetch runs on the io scheduler and its result comes back on the main thread. The
 * view then gets exactly one call: the empty state, the items or a load error.
 */
package nl.zalrenor.pym.presentation.menu.news.overview

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.data.repository.news.NewsRepository
import nl.zalrenor.pym.domain.model.NewsItem
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.base.BaseView
import rx.applySchedulers
import schedulers.SchedulerProvider

/** The news overview screen, as its presenter drives it. */
interface NewsOverviewView : BaseView {
    fun showEmptyState()
    fun showNewsItems(newsItems: List<NewsItem>)
    fun showLoadError()
}

/** The news overview's presenter. */
abstract class NewsOverviewPresenter : BasePresenter<NewsOverviewView>()

/**
 * Loads the news list each time the overview is attached.
 */
class NewsOverviewPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val newsRepository: NewsRepository
) : NewsOverviewPresenter() {

    override fun attachView(mvpView: presentation.base.BaseListView) {
        // super runs first so that view is set before any result can reach it.
        super.attachView(mvpView)
        // view may be null again by the time the result arrives, hence the safe calls in both
        // callbacks.
        newsRepository.getNews()
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = {
                Logger.e(it)
                view?.showLoadError()
            }, onSuccess = { items ->
                if (items.isEmpty()) view?.showEmptyState() else view?.showNewsItems(items)
            })
            .addTo(getDisposables())
    }
}
