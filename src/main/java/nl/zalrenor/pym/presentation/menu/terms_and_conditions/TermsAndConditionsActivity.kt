/*
 * Shows the terms and conditions as a static page: onCreate inflates the layout, sets the toolbar
 * title, enables the up arrow and loads an HTML string resource into the WebView; the up arrow is
 * handled as a back press.
 */
package nl.zalrenor.pym.presentation.menu.terms_and_conditions

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import app.R.id
import app.R.layout
import app.R.string
import presentation.base.ActivityPresenter
import presentation.base.BaseActivity

/**
 * Activity that shows terms and conditions.
 */
class TermsAndConditionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.terms_and_conditions_activity)
        setToolbarTitle(resources.getString(string.terms_title))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<WebView>(id.terms_web_view).apply {
            // Relative links and images in the HTML resolve against the app's bundled assets.
            loadDataWithBaseURL("file:///android_asset/", getString(string.terms_content), "text/html", "UTF-8", null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createPresenter(): ActivityPresenter? = null

}
