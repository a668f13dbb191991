/*
 * Lets the user describe a picture before uploading or sharing it. onCreate binds the views and
 * sends every user event to the presenter through presenterOf. The presenter answers through the
 * PictureUploadView methods below, such as showPreview, showLocation and showAlbums. The location
 * checkbox drives a cycle: checking it requests permission, unchecking it clears the location, and
 * several callbacks uncheck it in code. Albums load into a bottom sheet list, and the chosen
 * picture is finally queued as a background upload job.
 */
package nl.zalrenor.pym.presentation.upload_picture

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.di.DimenIds
import app.di.StringIds
import app.di.StringResIds
import app.di.ViewIds
import app.jobs.UploadPictureJob
import app.core.PriorityJobManager
import permissions.dispatcher.PermissionRequest
import app.presentation.photo.onRequestPermissionsResult
import app.presentation.photo.requestLocationPermission
import app.presentation.photo.SharePictureContract
import app.presentation.photo.PictureUploadView
import app.presentation.photo.SharePicturePresenter
import selection.AlbumItem
import location.LocationFormatter
import app.ui.configureDoneInput
import app.usecase.UploadPictureUseCase
import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bumptech.glide.load.engine.DiskCacheStrategy
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.presentation.main.MainActivity
import picture.detail.WeAlbumAdapter
import presentation.base.BaseActivity
import java.io.File
import scroll.EndlessScrollListener
import scroll.LoadMoreListener
import app.spacing.SpacingDecoration

class UploadPictureActivity : BaseActivity(), PictureUploadView, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * The view fields are nullable and are only assigned in onCreate, so the callbacks use safe
     * calls or the assertion operator.
     */
    private var pictureView: ImageView? = null
    private var counterView: TextView? = null
    private var selectButton: ImageButton? = null
    private var expandButton: ImageButton? = null
    private var agreeCheckBox: CheckBox? = null
    private var inputField: EditText? = null
    private var bottomSheet: BottomSheetBehavior<*>? = null
    private var albumAdapter: WeAlbumAdapter? = null

    /**
     * The presenter receives each dependency from AppDependencies. presenterOf later reads it back
     * by casting getPresenter to SharePictureContract.
     */
    override fun createPresenter(): SharePictureContract {
        return SharePicturePresenter(
            AppDependencies.provideLogger(),
            AppDependencies.provideLoadPictureInteractor(this),
            AppDependencies.provideLocationInteractor(this),
            AppDependencies.provideGetDefaultPrivacyInteractor(
                this
            ),
            AppDependencies.provideGetWeAlbumsInteractor(),
            AppDependencies.provideGetSharePictureInteractor(
                this
            ),
            AppDependencies.provideGetFirstTimeInteractor(this),
            AppDependencies.provideSettingsRepository(this),
            AppDependencies.provideSavePhotoToGalleryInteractor(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(StringIds.uploadPicture)

        pictureView = findViewById<View>(ViewIds.pictureView) as ImageView
        counterView = findViewById<View>(ViewIds.counterView) as TextView

        selectButton = findViewById<View>(ViewIds.selectButton) as ImageButton
        if (selectButton != null) {
            selectButton!!.setOnClickListener(this)
        }

        expandButton = findViewById<View>(ViewIds.expandButton) as ImageButton
        if (expandButton != null) {
            expandButton!!.setOnClickListener(this)
        }

        // These four buttons share onClick, which tells them apart by view id.
        findViewById<View>(ViewIds.uploadProgressButton).setOnClickListener(this)
        findViewById<View>(ViewIds.submitButton).setOnClickListener(this)
        findViewById<View>(ViewIds.saveButton).setOnClickListener(this)
        findViewById<View>(ViewIds.clearButton).setOnClickListener(this)

        agreeCheckBox = findViewById<View>(ViewIds.agreeCheckBox) as CheckBox
        if (agreeCheckBox != null) {
            agreeCheckBox!!.setOnCheckedChangeListener(this)
        }

        inputField = findViewById<View>(ViewIds.inputField) as EditText
        if (inputField != null) {
            inputField!!.configureDoneInput()
        }

        // On every edit, the current text length is passed to onDescriptionChanged.
        inputField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //NO OP
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenterOf(this@UploadPictureActivity)?.onDescriptionChanged(s.length)
            }

            override fun afterTextChanged(s: Editable) {
                //NO OP
            }
        })

        // The sheet is hidden before its callback is attached, so this first state change does not
        // push albums to the presenter.
        bottomSheet = BottomSheetBehavior.from(findViewById<View>(ViewIds.bottomSheet) as LinearLayout)
        if (bottomSheet != null) {
            bottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN
        }
        if (bottomSheet != null) {
            bottomSheet!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                private fun selectExpandButton(uploadPictureActivity: UploadPictureActivity) {
                    expandButtonOf(uploadPictureActivity)?.isSelected = true
                }

                private fun deselectExpandButton(uploadPictureActivity: UploadPictureActivity) {
                    expandButtonOf(uploadPictureActivity)?.isSelected = false
                }

                // Posting defers the change of the button state to the sheet view's message queue.
                // When the sheet hides or collapses, the adapter's full album list, selected or
                // not, goes to the presenter.
                override fun onStateChanged(bottomSheet: View, state: Int) {
                    if (state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheet.post { selectExpandButton(this@UploadPictureActivity) }
                    }
                    if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheet.post { deselectExpandButton(this@UploadPictureActivity) }
                        presenterOf(this@UploadPictureActivity)?.setSelectedAlbums(albumAdapterOf(this@UploadPictureActivity)!!.getWeAlbums())
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    //NO OP
                }
            })
        }


        // The adapter is assigned after the sheet callback is registered. The callback reads the
        // adapter only when the sheet's state changes.
        albumAdapter = WeAlbumAdapter()

        val recyclerView = findViewById<View>(ViewIds.albumList) as RecyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(albumAdapter)
        recyclerView.addItemDecoration(SpacingDecoration(resources.getDimension(DimenIds.listItemSpacing).toInt()))

        // When scrolling nears the end of the list, as set by SCROLL_THRESHOLD, the presenter is
        // asked for more via loadMoreAlbums.
        recyclerView.addOnScrollListener(EndlessScrollListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenterOf(this@UploadPictureActivity)?.loadMoreAlbums()
            }
        }, SCROLL_THRESHOLD))

        setToolbarTitle(getString(StringResIds.uploadPictureTitle))
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, and finish
     * also ends this screen.
     */
    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun setLocationEnabled(locationEnabled: Boolean) {
        // A false value leaves the checkbox as it is, so only the presenter's callbacks or the
        // user can uncheck it.
        if (locationEnabled) {
            // Setting isChecked here, in showLocationError and in checkPlayServices also fires
            // onCheckedChanged whenever the value actually changes. Checking it therefore
            // triggers a location permission request.
            agreeCheckBox?.isChecked = true
        }
    }

    override fun setPublicSelected(isPublic: Boolean) {
        selectButton?.isSelected = isPublic
    }

    /**
     * The toast tells the user whether the picture is now public, and the select button is then
     * set to match.
     */
    override fun setPicturePublic(isPublic: Boolean) {
        Toast.makeText(
            this,
            if (isPublic) StringResIds.retryEnabled else StringResIds.retryDisabled,
            Toast.LENGTH_LONG
        )
            .show()
        setPublicSelected(isPublic)
    }

    override fun showRemainingCharacters(amount: Int) {
        counterView?.text = amount.toString()
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Memory and disk caching are both turned off, so each bitmap passed in is loaded fresh. The
     * rotation held by the application instance is applied to the view afterwards.
     */
    override fun showPreview(picture: Bitmap) {
        Glide
            .with(this)
            .load(picture)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .centerCrop()
            .into(pictureView!!)

        pictureView?.rotation = AndroidApplication.getInstance().rotation
    }

    override fun showLocation(city: String, countryCode: String) {
        // The checkbox label doubles as the location text, and uploadPicture later reads it back
        // from the box.
        agreeCheckBox?.text = LocationFormatter.format(city, countryCode)
    }

    fun showNetworkError() {
        Toast.makeText(this, StringResIds.genericError, Toast.LENGTH_LONG).show()
    }

    override fun showShareError() {
        Toast.makeText(this, StringResIds.picturesCleared, Toast.LENGTH_LONG).show()
    }

    /**
     * All existing input filters are replaced by a single length filter. For example, 140 stops
     * typing at 140 characters.
     */
    override fun setMaxDescriptionLength(expectedCount: Int) {
        inputField?.filters = arrayOf(InputFilter.LengthFilter(expectedCount))
    }

    override fun addAlbums(selectableWeAlbums: List<AlbumItem>) {
        albumAdapter?.addWeAlbums(selectableWeAlbums)
    }

    override fun onPictureSaved() {
        Toast.makeText(this, StringResIds.pictureSaved, Toast.LENGTH_LONG).show()
    }

    /**
     * The authority, package name plus ".provider", must match a FileProvider declared for this
     * app. Otherwise getUriForFile throws. The read grant lets the receiving app open the content
     * URI.
     */
    override fun sharePictureFile(file: File) {
        val uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)
        with(Intent(Intent.ACTION_SEND)) {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "image/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(this, "Share images."))
        }
    }

    override fun showPictureError() {
        Toast.makeText(this, StringResIds.pictureError, Toast.LENGTH_LONG).show()
    }

    override fun showSavedToGallery(path: String) {
        Toast.makeText(this, StringResIds.picturePathMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * The caller receives RESULT_OK together with the boolean extra set to true.
     */
    override fun finishWithSuccess() {
        Intent().run {
            putExtra("extra_onboarding_is_success", true)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    override fun showAlbums(selectableWeAlbums: List<AlbumItem>) {
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        // The adapter's album list is replaced, not appended to as in addAlbums.
        albumAdapter?.setWeAlbums(selectableWeAlbums)
    }

    override fun queueUpload(mePicture: MePicture, weAlbumUUID: List<String>) {
        // The album UUIDs are copied into a mutable list for the request. The job manager runs the
        // upload in the background, beyond the life of this screen.
        PriorityJobManager.getInstance().getJobManager(applicationContext).addJobInBackground(
            UploadPictureJob(
                AppDependencies.provideUploadPictureInteractor(this),
                UploadPictureUseCase.UploadPictureRequest(mePicture, weAlbumUUID.toMutableList())
            )
        )
    }

    override fun openMainScreen() {
        navigateToMain()
    }

    override fun showLocationError() {
        // The location error is shown and the box is unchecked, which in turn calls
        // clearLocation through onCheckedChanged.
        Toast.makeText(this, StringResIds.locationError, Toast.LENGTH_LONG).show()
        agreeCheckBox?.isChecked = false
    }

    /**
     * The permission request continues at once, without showing a rationale.
     */
    fun handleRequest(request: PermissionRequest) {
        request.proceed()
    }

    private fun requestShare() {
        presenterOf(this)?.sharePicture()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checking asks for location permission. Unchecking, whether by the user or by code, tells
        // the presenter to clear the location.
        if (isChecked) {
            requestLocationPermission()
        } else {
            presenterOf(this)?.clearLocation()
        }
    }

    /**
     * After the framework handling, the result goes to the two-argument onRequestPermissionsResult
     * imported from app.presentation.photo.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * This runs on every start, so the presenter reloads its defaults each time the screen becomes
     * visible again.
     */
    override fun onStart() {
        super.onStart()
        presenterOf(this)?.loadDefaults()
    }

    /**
     * If Play services are missing or outdated, a resolution dialog is shown only when the user
     * can fix the error. The box is then unchecked, which clears the location through
     * onCheckedChanged. Location is loaded only on SUCCESS.
     */
    fun checkPlayServices() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                val errorDialog = apiAvailability.getErrorDialog(this, resultCode, 9000)
                errorDialog?.show()
            }
            agreeCheckBox?.isChecked = false
        } else {
            presenterOf(this)?.loadLocation()
        }
    }

    fun showGenericError() {
        Toast.makeText(this, StringResIds.genericError, Toast.LENGTH_LONG).show()
    }

    override fun showAddLocation() {
        agreeCheckBox?.setText(StringResIds.retryText)
    }

    /**
     * The assertions in this method rely on onCreate having found each view.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.uploadProgressButton -> presenterOf(this)?.close()
            // The button's current selection state is passed in, and the presenter decides the new
            // value and reports it back through setPublicSelected or setPicturePublic.
            ViewIds.selectButton -> presenterOf(this)?.togglePublic(selectButton!!.isSelected)
            ViewIds.expandButton -> {
                // The expand button is selected only while the sheet is expanded. So a click hides
                // an open sheet, and otherwise asks the presenter to open the albums, which
                // reaches showAlbums and expands the sheet.
                if (expandButton!!.isSelected) {
                    bottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
                } else {
                    presenterOf(this)?.openAlbums()
                }
            }
            ViewIds.submitButton -> {
                // Only albums marked isSelected are sent here, unlike the sheet callback, which
                // sends the whole list.
                albumAdapterOf(this)?.getWeAlbums()?.let { albums ->
                    presenterOf(this)?.setSelectedAlbums(
                        albums.filter({ album -> album.isSelected })
                    )
                }

                // The upload receives the description, the checkbox label as the location text,
                // whether location is on and whether the picture is public.
                presenterOf(this)?.uploadPicture(
                    inputField!!.text.toString(),
                    agreeCheckBox!!.text.toString(),
                    agreeCheckBox!!.isChecked,
                    selectButton!!.isSelected
                )
            }
            // The save button starts sharePicture, and the clear button saves to the gallery. Each
            // is mapped by view id.
            ViewIds.saveButton -> requestShare()
            ViewIds.clearButton -> presenterOf(this)?.savePictureToGallery()
        }
    }

    companion object {
        private const val SCROLL_THRESHOLD = 3

        /**
         * These helpers let the anonymous listeners reach the activity's fields and presenter
         * through an explicit instance. presenterOf returns null when getPresenter does.
         */
        private fun expandButtonOf(uploadPictureActivity: UploadPictureActivity) =
            uploadPictureActivity.expandButton
        private fun presenterOf(uploadPictureActivity: UploadPictureActivity) =
            uploadPictureActivity.getPresenter() as SharePictureContract?
        private fun albumAdapterOf(uploadPictureActivity: UploadPictureActivity) =
            uploadPictureActivity.albumAdapter
    }
}
