/*
 * Ties a presenter's life to fragment callbacks. It is created in onCreate, attached once the view
 * exists, resumed and paused with the fragment, and detached when the view is destroyed. The same
 * presenter therefore survives view recreation. Subclasses supply createPresenter.
 */
package nl.zalrenor.pym.presentation.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment<V : BaseView, T : BasePresenter<V>> : Fragment(), BaseView {

    protected var presenter: T? = null
        private set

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
        // Pause reaches the presenter before super, while the fragment is still in its resumed
        // state.
        presenter?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    protected abstract fun createPresenter(): T
}
