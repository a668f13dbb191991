/*
 * Fragment base that creates its presenter in onCreate, attaches this fragment as the presenter's
 * view once the view exists, and detaches it in onDestroyView, so the presenter can outlive a
 * recreated view. Pause is forwarded before super and resume after it.
 */
package presentation.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment<V : BaseListView, T : ActivityPresenter> : Fragment(), BaseListView {

	private var presenter : ActivityPresenter? = null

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
		presenter?.attachView(this)
	}

	protected abstract fun createPresenter(): ActivityPresenter?

}
