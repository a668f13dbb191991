/*
 * Shows support information from an HTML string resource and offers a send action. Tapping it asks
 * the presenter to send a message, and the presenter calls openEmailChooser back with device, app
 * and user details, which become an e-mail intent shown through a system chooser. The up arrow is
 * handled as a back press.
 */
package nl.zalrenor.pym.presentation.menu.support

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import app.di.AppDependencies
import app.R.id
import app.R.layout
import app.R.string
import app.R.menu as menuRes
import presentation.base.BaseActivity
import support.SupportPresenter
import support.SupportPresenterImpl
import support.SupportView
import util.ActivityHelper

/**
 * Activity that shows support information and lets the user e-mail support.
 */
class SupportActivity : BaseActivity(), SupportView {

    override fun createPresenter(): SupportPresenter = SupportPresenterImpl(
        AppDependencies.provideLogger(),
        AppDependencies.provideGetEmailContentInteractor(this)
    )

    override fun openEmailChooser(
        buildManufacturerAndModel: String,
        androidReleasAndSdk: String,
        versionName: String,
        userName: String?,
        userEmail: String?,
        userId: String?
    ) {
        // createChooser shows the app picker each time instead of a remembered default; the user
        // name, e-mail and id may be null and are passed on as they are, with a final false flag.
        startActivity(
            Intent.createChooser(
                ActivityHelper.createSupportIntent(
                    this,
                    buildManufacturerAndModel,
                    androidReleasAndSdk,
                    versionName,
                    userName,
                    userEmail,
                    userId,
                    false
                ),
                getString(string.mail_chooser_title)
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.support_activity)
        // Set title and up button.
        setToolbarTitle(getString(string.support_title))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Load content.
        findViewById<WebView>(id.support_web_view).apply {
            loadDataWithBaseURL("file:///android_asset/", getString(string.support_content), "text/html", "UTF-8", null)
        }
    }

    /**
     * Returning true displays the inflated send menu, whose action_send item is handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(menuRes.menu_send, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            item.itemId == id.action_send -> {
                (presenter as SupportPresenter?)?.sendMessage()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
