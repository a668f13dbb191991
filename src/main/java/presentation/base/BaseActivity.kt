/*
 * Base for activities that own an ActivityPresenter. Each one wraps its context in the saved
 * locale, forces portrait, applies the dark theme preference and builds its presenter in onCreate.
 * The presenter is attached to the activity as its view right after it is created. It then
 * receives onStart, pause, resume and detachView from the matching lifecycle callbacks, and every
 * call is null-checked, so a subclass may return no presenter. The toolbar helpers write into a
 * custom title view instead of the action bar's own title.
 */
package presentation.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import app.di.BoolIds
import app.di.ViewIds
import locale.LocaleManager
import locale.LocaleWrapper

abstract class BaseActivity : AppCompatActivity(), BaseListView {

    private var titleView: TextView? = null
    @JvmField
    protected var presenter: ActivityPresenter? = null

    protected fun getPresenter(): ActivityPresenter? {
        return presenter
    }

    protected abstract fun createPresenter(): ActivityPresenter?

    fun setToolbarTitle(title: String) {
        val toolbarView = findViewById<View>(ViewIds.toolbar)
        val titleView = findViewById<View>(ViewIds.toolbarTitle)
        if (toolbarView != null && titleView != null) {
            val toolbar = toolbarView as Toolbar
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            // Keeps the title view for later updates; the action bar's built-in title is hidden
            // just above, so only this view shows text.
            this.titleView = toolbar.findViewById<View>(ViewIds.toolbarTitle) as TextView
            this.titleView?.setText(title)
        }
    }

    fun setTitleAndSubtitle(title: String, subtitle: String) {
        setToolbarTitle(title)
        // Looks the subtitle up inside the toolbar; unlike setToolbarTitle there is no null check
        // here, so the layout must contain both the toolbar and its subtitle view.
        val subtitleView = findViewById<View>(ViewIds.toolbar).findViewById<View>(ViewIds.toolbarSubtitle) as TextView
        subtitleView.setVisibility(View.VISIBLE)
        subtitleView.setText(subtitle)
    }

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so resources and strings of the whole activity resolve in the
        // locale held by LocaleManager.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LocaleManager.getInstance().getLocale()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		presenter = createPresenter()
        val prefDarkTheme = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_dark_theme", false)
        if(prefDarkTheme) setTheme(BoolIds.darkTheme)
        presenter?.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }
}
