package nl.zalrenor.pym.presentation.base

import k5.b_2
import presentation.base.ActivityPresenter
import presentation.base.BaseListView

abstract class BasePresenter : ActivityPresenter {

    private var destroyed = false
    private val disposables = b_2()

    fun getDisposables(): b_2 = disposables

    var view: BaseListView? = null
        private set

    override fun onStart() {}

    /**
     * Drops the view reference and marks the presenter destroyed before handling the disposables,
     * so later view lookups return null.
     */
    override fun onDestroy() {
        view = null
        destroyed = true
        disposables.e()
    }

    override fun attachView(mvpView: BaseListView) {
        this.view = mvpView
    }

    override fun pause() {}

    class MvpViewNotAttachedException : RuntimeException("Please call Presenter.attachView(Contract.View) before requesting data to the Presenter")
}
