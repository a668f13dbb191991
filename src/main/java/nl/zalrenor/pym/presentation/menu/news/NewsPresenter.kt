package nl.zalrenor.pym.presentation.menu.news

import nl.zalrenor.pym.presentation.base.BasePresenter

abstract class NewsPresenter : BasePresenter<NewsView>() {
    abstract fun start()
}

/**
 * Shows the overview on the first start; later starts keep the fragment the user is on.
 */
class NewsPresenterImpl : NewsPresenter() {
    private var started = false

    override fun start() {
        if (started) return
        started = true
        view?.showOverview()
    }
}
