/*
 * Holds the attached view and one disposable set for a presenter. The view is set by attachView
 * and cleared by detachView or onDestroy; onDestroy also disposes the set, so in RxJava any
 * subscription added after that is disposed at once.
 */
package nl.zalrenor.pym.presentation.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import presentation.base.ActivityPresenter
import presentation.base.BaseListView

abstract class BasePresenter<V : BaseListView> : ActivityPresenter {

    private var destroyed = false
    private val disposables = CompositeDisposable()

    /**
     * These three accessors all return the same disposable set.
     */
    fun getDisposables(): CompositeDisposable = disposables

    protected val compositeDisposable: CompositeDisposable get() = disposables

    protected fun disposables(): CompositeDisposable = disposables

    var view: V? = null
        private set

    override fun onStart() {}

    override fun onDestroy() {
        view = null
        destroyed = true
        disposables.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    override fun attachView(mvpView: BaseListView) {
        // The cast to V is unchecked, so a view of the wrong type fails only later, where it is
        // used as V.
        this.view = mvpView as V
    }

    override fun detachView() {
        view = null
    }

    override fun pause() {}

    override fun resume() {}

    class MvpViewNotAttachedException : RuntimeException("Please call Presenter.attachView(Contract.View) before requesting data to the Presenter")
}
