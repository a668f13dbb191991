/*
 * Gives preference screens the same presenter lifecycle as BaseFragment. The presenter is created
 * in onCreate, attached after the view exists, resumed and paused with the fragment, and detached
 * in onDestroyView. Here the field is private and subclasses read it only through getPresenter.
 */
package nl.zalrenor.pym.presentation.base

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat

abstract class BasePreferenceFragment<V : BaseView, T : BasePresenter<V>> : PreferenceFragmentCompat(), BaseView {

    private var presenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(this as V)
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }

    override fun onPause() {
        presenter?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Returns null before onCreate has run.
     */
    protected fun getPresenter(): T? {
        return presenter
    }

    protected abstract fun createPresenter(): T
}
