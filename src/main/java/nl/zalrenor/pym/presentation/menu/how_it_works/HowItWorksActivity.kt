/*
 * Shows a static how-it-works page: onCreate inflates the layout, fills the WebView from an HTML
 * string resource, titles the toolbar and enables the up arrow, which onOptionsItemSelected turns
 * into a back press.
 */
package nl.zalrenor.pym.presentation.menu.how_it_works

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import app.R.id
import app.R.layout
import app.R.string
import presentation.base.ActivityPresenter
import presentation.base.BaseActivity

/**
 * Activity that shows how PYM works.
 */
class HowItWorksActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.how_it_works_activity)
        findViewById<WebView>(id.usp_web_view).apply {
            // The asset base URL lets relative links and images in the HTML resolve to files
            // bundled under the app's assets.
            loadDataWithBaseURL("file:///android_asset/", getString(string.how_it_works_content), "text/html", "UTF-8", null)
        }
        setToolbarTitle(getString(string.how_it_works_title))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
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
