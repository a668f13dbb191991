/*
 * Same presenter wiring as the plain fragment base, for preference screens: the presenter is made
 * in onCreate, bound to this fragment in onViewCreated and unbound in onDestroyView before super
 * runs.
 */
package presentation.base

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat

abstract class BasePreferenceFragment<V : BaseListView, T : ActivityPresenter> : PreferenceFragmentCompat(), BaseListView {

    private var presenter: ActivityPresenter? = null

    protected fun getPresenter(): ActivityPresenter? {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onPause() {
        presenter?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after every view creation, so a fragment returning from the back stack attaches
        // again to the presenter it kept.
        presenter?.attachView(this)
    }

    protected abstract fun createPresenter(): ActivityPresenter?
}
