package nl.zalrenor.pym.presentation.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity of this version with a typed presenter: created and attached in onCreate, paused and
 * resumed with the activity, detached in onDestroy (as the live app's BaseActivity does).
 */
abstract class BaseActivity<V : BaseView, P : BasePresenter<V>> : AppCompatActivity(), BaseView {

    protected var presenter: P? = null
        private set

    protected abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        presenter?.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    fun setActionBarTitle(title: String) {
        setTitle(title)
    }
}
