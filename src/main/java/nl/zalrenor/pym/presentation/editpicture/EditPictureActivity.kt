/*
 * Shows a picture, a horizontal strip of filter thumbnails, and confirm and rotate buttons, and
 * passes user actions to the EditPicturePresenter built in createPresenter. The presenter calls
 * back through the EditPictureView methods. showFilters fills the adapter and showPicture renders
 * a bitmap. showFilteredPicture decodes bytes, applies a filter through an Rx pipeline and returns
 * the result to the presenter with setPicture. showLoading and hideLoading switch the progress
 * overlay and the click blocking of the strip and the confirm button together. openUploadScreen
 * starts the upload screen, and a successful result from it becomes this activity's result before
 * it finishes.
 */
package nl.zalrenor.pym.presentation.editpicture

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.di.AppDependencies
import app.R
import app.filter.EditPicturePresenter
import app.filter.EditPictureView
import app.filter.FilterPresenter
import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.bumptech.glide.load.engine.DiskCacheStrategy
import timber.log.Timber
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.presentation.upload_picture.UploadPictureActivity
import util.DpConverter
import presentation.base.BaseActivity
import photofilter.NamedFilter
import rx.RxSchedulers

/**
 * Activity that lets user select image filter's
 */
class EditPictureActivity : BaseActivity(), EditPictureView, View.OnClickListener, FilterAdapter.OnFilterClickListener {
    companion object {
        /**
         * Decodes with inMutable set, so the bitmap handed to processFilter can be modified. The
         * method returns whatever processFilter returns, which may be that same bitmap or a new
         * one.
         */
        private fun applyFilter(byteArray: ByteArray, imageFilter: NamedFilter): Bitmap {
            val options = BitmapFactory.Options()
            options.inMutable = true
            val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
            return imageFilter.filter.processFilter(bitmap)
        }
    }

    private var pictureView: ImageView? = null
    private var progressLayout: FrameLayout? = null
    private var filtersRecycler: RecyclerView? = null

    private var filterAdapter: FilterAdapter? = null

    private var confirmButton: ImageButton? = null

    /**
     * Subscribe to a filtered picture
     */
    private fun subscribeToFilter(flowable: Flowable<Bitmap>) {
        // Errors are only logged and completion does nothing. Each emitted bitmap goes back to the
        // presenter through onImageLoaded.
        RxSchedulers.applySchedulers(flowable, AppDependencies.provideLogger()).subscribeBy(
                { onImageError(it) },
                { onImageComplete() },
                { onImageLoaded(it) })

    }


    private fun onImageError(e: Throwable) {
        Timber.e(e)
    }

    private fun onImageComplete() {

    }

    /**
     * If the presenter is null, the safe call does nothing and the bitmap is dropped.
     */
    private fun onImageLoaded(bitmap: Bitmap) {
        (presenter as EditPicturePresenter?)?.setPicture(bitmap)
    }

    /**
     * Builds params for analytics tracker
     */
    private fun buildFilterParams(filterId: String): LinkedHashMap<String, String> {
        // Builds a one-entry map keyed by the string form of KEY_FILTER, with the given filter id
        // as the value.
        val analyticsParams = linkedMapOf<String, String>()
        analyticsParams.put(AnalyticsKey.KEY_FILTER.toString(), filterId)
        return analyticsParams
    }

    override fun showFilteredPicture(picture: ByteArray, imageFilter: NamedFilter) {
        // fromCallable defers decoding and filtering until subscription, so the work runs on
        // whatever schedulers applySchedulers sets up rather than inside this call.
        val flowable = Flowable.fromCallable { applyFilter(picture, imageFilter) }
        subscribeToFilter(flowable)
    }

    /**
     * While loading, confirm has no listener and the adapter's clicksBlocked flag is true, so
     * filter clicks are ignored.
     */
    override fun showLoading() {
        progressLayout?.visibility = View.VISIBLE
        filterAdapter?.clicksBlocked = true
        confirmButton?.setOnClickListener(null)
    }

    override fun createPresenter(): EditPicturePresenter {
        return FilterPresenter(
                AppDependencies.provideLogger(),
                AppDependencies.provideSavePictureInteractor(this),
                AppDependencies.provideGetImageFiltersInteractor(this))
    }

    /**
     * Request code 1 must match the check in onActivityResult, otherwise the upload result is
     * never passed on.
     */
    override fun openUploadScreen(fileName: String, filterId: String) {
        AnalyticsTracker.notifyEvent(AnalyticsEvent.PICTURE_FILTER_CHOSEN.toString(), buildFilterParams(filterId))
        val intent = Intent(this, UploadPictureActivity::class.java)
        intent.putExtra("extra_picture_string_file_name", fileName)
        startActivityForResult(intent, 1)
    }

    /**
     * Both Glide caches are skipped, so each call shows the bitmap it was given rather than an
     * earlier cached one. pictureView!! throws if this runs before onCreate assigns it.
     */
    override fun showPicture(picture: Bitmap) {
        Glide.with(this)
                .load(picture)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(pictureView!!)
        // Uses the same application-wide rotation that the adapter applies to the thumbnails, so
        // the preview and the strip stay aligned.
        pictureView?.rotation = AndroidApplication.getInstance().rotation
    }

    override fun showFilters(thumbnail: Bitmap, imageFilters: List<NamedFilter>) {
        filterAdapter?.updateFilters(imageFilters, thumbnail)
    }

    /**
     * Reverses showLoading: it hides the overlay, lets filter clicks through again and reattaches
     * this activity as the confirm listener.
     */
    override fun hideLoading() {
        progressLayout?.visibility = View.GONE
        filterAdapter?.clicksBlocked = false
        confirmButton?.setOnClickListener(this)
    }

    /**
     * Only the view is rotated; the bitmap itself is not changed.
     */
    override fun applyRotation() {
        pictureView?.rotation = AndroidApplication.getInstance().rotation
    }

    /**
     * Filter item click
     */
    override fun onFilterClick(imageFilter: NamedFilter) {
        (presenter as EditPicturePresenter?)?.selectFilter(imageFilter)
    }

    /**
     * UploadPictureActivity finished its work so we just set the result and finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other outcome, such as a cancelled upload, leaves this screen open on the current
        // picture.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * Disable navigation back
     */
    override fun onBackPressed() {
        // super is not called, so pressing back only shows the toast and never finishes the
        // activity.
        Toast.makeText(this, getString(R.string.message_cannot_go_back), Toast.LENGTH_LONG).show()
    }

    override fun onClick(v: View) {
        // sharePicture is reachable only when not loading, because showLoading removes this
        // listener from the confirm button. The rotate button keeps its listener while loading.
        if (v.id == R.id.imageButtonConfirm) {
            (presenter as EditPicturePresenter?)?.sharePicture()
        } else {
            if (v.id == R.id.imageButtonRotate) {
                (presenter as EditPicturePresenter?)?.rotatePicture()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Setup UI reference
        setContentView(R.layout.activity_select_image_filter)

        confirmButton = findViewById(R.id.imageButtonConfirm)
        confirmButton?.setOnClickListener(this)
        findViewById<View>(R.id.imageButtonRotate).setOnClickListener(this)

        pictureView = findViewById<View>(R.id.imageFilterPreview) as ImageView
        progressLayout = findViewById<View>(R.id.layoutLoading) as FrameLayout
        filtersRecycler = findViewById<View>(R.id.recyclerViewHorizontalVignette) as RecyclerView
        filtersRecycler?.setHasFixedSize(true)
        filtersRecycler?.setItemViewCacheSize(20)
        filtersRecycler?.setDrawingCacheEnabled(true)
        filtersRecycler?.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        filtersRecycler?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val itemAnimator = filtersRecycler?.itemAnimator
        // Turning off change animations stops the cross-fade that notifyItemChanged would
        // otherwise play when the selection highlight moves.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        val defaultTitle = getString(R.string.activity_title_edit_image)
        setToolbarTitle(defaultTitle)
        //Convert thumbnail image size to DP values
        val itemSize = DpConverter.dpFromPx(80)
        // Instantiate the filterAdapter for the RecyclerView
        filterAdapter = FilterAdapter(this, this, itemSize)
        // The adapter sizes its thumbnails with itemSize, and the same value is passed to
        // loadThumbnail, so the presenter's thumbnail and the displayed cells use one size.
        filtersRecycler?.adapter = filterAdapter
        //Start progress

        (presenter as EditPicturePresenter?)?.loadThumbnail(itemSize)

        // Reported on every onCreate, so recreating the activity reports the screen again.
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.FILTERS_SCREENVIEW_FILTERS.toString())
    }

}
