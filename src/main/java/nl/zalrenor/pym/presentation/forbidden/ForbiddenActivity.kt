/*
 * Shows a forbidden screen: its button asks the support presenter to retry, and the toolbar close
 * action finishes the activity. When the presenter calls back shareErrorReport, the activity
 * builds an error report intent from device, Android, version and error details and offers it
 * through a system chooser. The presenter is made by createPresenter from the app dependency
 * provider. The click handler reads it back from the inherited presenter property, so with a null
 * presenter a click does nothing.
 */
package nl.zalrenor.pym.presentation.forbidden

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.di.AppDependencies
import util.ActivityHelper
import nl.zalrenor.pym.R
import presentation.base.BaseActivity
import support.SupportPresenter
import support.SupportPresenterImpl
import support.SupportView

class ForbiddenActivity : BaseActivity(), SupportView {
    override fun createPresenter(): SupportPresenter = AppDependencies.let {
        SupportPresenterImpl(logger = it.provideLogger(), getEmailContentInteractor = it.provideGetEmailContentInteractor(context = this))
    }
    override fun shareErrorReport(buildManufacturerAndModel: String, androidReleasAndSdk: String, versionName: String, error: String?, errorMessage: String?, stackTrace: String?) {
        val intent = ActivityHelper.createErrorReportIntent(
            context = this,
            brandModel = buildManufacturerAndModel,
            androiddeviceId = androidReleasAndSdk,
            versionName = versionName,
            error = error,
            errorMessage = errorMessage,
            stackTrace = stackTrace,
            showAppName = true
        )
        // The chooser lets the user pick which app sends the report, with its title taken from
        // string resources.
        startActivity(Intent.createChooser(intent, this.getString(R.string.share_error_report_title)))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forbidden)

        findViewById<Button>(R.id.appCompatButton).setOnClickListener { (presenter as SupportPresenter?)?.onRetry() }
        setSupportActionBar(findViewById<Toolbar>(R.id.forbidden_toolbar))
        // The title is cleared after the toolbar becomes the action bar, so the toolbar shows no
        // title text.
        title = ""
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_forbidden, menu)
        return true
    }
    /**
     * Only the close item is handled here; every other item falls back to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == R.id.action_close) {
        finish()
        true
    }
    else super.onOptionsItemSelected(item)
}
