/*
 * Shows a screen telling the user an app update is available. onCreate sets the layout, the
 * toolbar title and the description text, and wires the single button to
 * ActivityHelper.openAppUpdate. Back presses are swallowed, so the back key does not close this
 * screen.
 */
package nl.zalrenor.pym.presentation.update_available

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.di.StringIds
import app.di.StringResIds
import app.di.ViewIds
import util.ActivityHelper
import presentation.base.BaseActivity
import presentation.base.BaseListView
import presentation.update.UpdateAvailablePresenterImpl
import presentation.update.UpdateAvailablePresenter

class UpdateAvailableActivity : BaseActivity(), BaseListView {

    private lateinit var tvUpdateDescription: TextView
    private lateinit var btnUpdateApp: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(StringIds.updateAvailable)

        setToolbarTitle(getString(StringResIds.updateAvailableTitle))

        tvUpdateDescription = findViewById(ViewIds.tvUpdateDescription)
        tvUpdateDescription.setText(StringResIds.updateAvailableDescription)

        btnUpdateApp = findViewById(ViewIds.btnUpdateApp)
        btnUpdateApp.setOnClickListener { view -> onUpdateClicked(view) }
    }

    /**
     * The clicked view is ignored, and any click opens the update.
     */
    private fun onUpdateClicked(view: View) {
        ActivityHelper.openAppUpdate(this)
    }

    /**
     * BaseActivity obtains its presenter through this method.
     */
    override fun createPresenter(): UpdateAvailablePresenter {
        return UpdateAvailablePresenterImpl()
    }

    override fun onBackPressed() {
        // Back navigation is blocked on this screen
    }

}
