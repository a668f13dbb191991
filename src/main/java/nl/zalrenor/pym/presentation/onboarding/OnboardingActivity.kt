/*
 * Runs the first-use onboarding screen. The take-picture icon opens an info dialog, and the
 * dialog's button reaches the presenter through onOpenCameraClicked. openCamera, an OnboardingView
 * callback, goes through PermissionHelper, and TakePictureActivity is started for result with
 * REQUEST_CODE. Its boolean success extra goes to the presenter's onPictureTaken, and the finish
 * button calls the presenter's onFinish. openMain logs an analytics event, starts MainActivity and
 * finishes this screen. The presenter is re-cast from the base class on each access, so every call
 * is skipped while it is null.
 */
package nl.zalrenor.pym.presentation.onboarding

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.di.AppDependencies
import app.R
import presentation.base.BaseActivity
import nl.zalrenor.pym.presentation.main.MainActivity
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity
import permissions.dispatcher.PermissionRequest
import ui.OnboardingView
import ui.OnboardingPresenter
import ui.OnboardingPresenterImpl
import ui.PermissionHelper
import ui.TakePictureInfoDialogListener

/**
 * Onboarding screen. It implements TakePictureInfoDialogListener so the info dialog can call back
 * into it through its host activity.
 */
class OnboardingActivity : BaseActivity(), TakePictureInfoDialogListener, OnboardingView, View.OnClickListener {

    /**
     * Casts the base class's presenter on each access; if it is null or not yet created, each ?.
     * call below does nothing.
     */
    private val onboardingPresenter get() = presenter as OnboardingPresenter?

    private var loadingView: View? = null
    private var contentView: View? = null

    /**
     * Supplies the presenter, wired with a logger and a save-first interactor that is created with
     * this activity as its context.
     */
    override fun createPresenter(): OnboardingPresenter {
        return OnboardingPresenterImpl(AppDependencies.provideLogger(), AppDependencies.provideSaveFirstInteractor(this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs after the platform handling, so PermissionHelper can continue the camera permission
        // flow that openCamera started.
        PermissionHelper.handleRequestResult(this, requestCode, grantResults)
    }

    fun openTakePicture() {
        val intent = Intent(this, TakePictureActivity::class.java)
        // onActivityResult reacts only to this request code, so results from any other request
        // started here are ignored.
        startActivityForResult(intent, REQUEST_CODE)
    }

    fun showErrorToast() {
        Toast.makeText(this, R.string.ftu_onboarding_upload_error, Toast.LENGTH_LONG).show()
    }

    fun showWarningToast() {
        Toast.makeText(this, R.string.ftu_onboarding_upload_error, Toast.LENGTH_LONG).show()
    }

    fun handlePermissionRequest(request: PermissionRequest) {
        // Continues the pending permission request at once, without showing any rationale first.
        request.proceed()
    }

    override fun openMain() {
        // switch to mainActivity
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.FTU_ACTION_ONBOARDING_DONE.toString())
        // finish() after startActivity removes onboarding from the back stack, so pressing back in
        // MainActivity does not return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun showContent() {
        // Both views are null until onCreate caches them, and in that case this call changes
        // nothing.
        loadingView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
    }

    override fun showUploadFailed() {
        Toast.makeText(this, "Failed to upload now, we take care of it next time for you.", Toast.LENGTH_LONG).show()
    }

    override fun openCamera() {
        PermissionHelper.openCameraWithPermission(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // this is the data from take picture activity
        if (requestCode == REQUEST_CODE && data != null) {
            // A result intent without the key counts as success, because the default is true. A
            // null data intent is ignored entirely, whatever the resultCode.
            onboardingPresenter?.onPictureTaken(data.getBooleanExtra("extra_onboarding_is_success", true))
        }
    }

    override fun onClick(v: View) {
        // This one listener serves both clickable views; a click on any other view id does
        // nothing.
        if (v.id == R.id.icon_ftu_onboarding_take_picture) {
            // The dialog's button calls back through onOpenCameraClicked.
            TakePictureInfoDialogFragment.newInstance().show(supportFragmentManager, "dialog")
        } else if (v.id == R.id.onboarding_button) {
            onboardingPresenter?.onFinish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        findViewById<View>(R.id.icon_ftu_onboarding_take_picture).setOnClickListener(this)
        findViewById<View>(R.id.onboarding_button).setOnClickListener(this)
        loadingView = findViewById(R.id.onboarding_loading)
        contentView = findViewById(R.id.onboarding_content)

        // The screen-view event is sent on every onCreate, so a recreated activity reports it
        // again.
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.FTU_SCREENVIEW_ONBOARDING_DONE.toString())
    }

    override fun onOpenCameraClicked() {
        onboardingPresenter?.onOpenCameraClicked()
    }

    /**
     * Info dialog that shows a single button; it talks to its host only through the listener
     * interface.
     */
    class TakePictureInfoDialogFragment : DialogFragment() {

        /**
         * Set in onAttach, which runs before onCreateView, so the listener is initialized before
         * the button can be clicked.
         */
        private lateinit var listener: TakePictureInfoDialogListener

        override fun onAttach(context: Context) {
            super.onAttach(context)
            // The host activity must implement TakePictureInfoDialogListener. If it does not,
            // attaching fails with a ClassCastException that names the context.
            try {
                listener = activity as TakePictureInfoDialogListener
            } catch (e: ClassCastException) {
                throw ClassCastException(context.toString() + " must implement TakePictureInfoDialogListener")
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {
            val v = inflater.inflate(R.layout.dialog_take_picture_info, container, false)
            val button = v.findViewById<Button>(R.id.ftu_take_picture_open_camera)
            button.setOnClickListener {
                // The host is notified before the dialog is dismissed.
                listener.onOpenCameraClicked()
                dismiss()
            }
            return v
        }

        companion object {

            fun newInstance(): TakePictureInfoDialogFragment {
                return TakePictureInfoDialogFragment()
            }
        }
    }

    companion object {

        /**
         * Request code for TakePictureActivity; only results that carry it reach the presenter.
         */
        private const val REQUEST_CODE = 1
    }
}
