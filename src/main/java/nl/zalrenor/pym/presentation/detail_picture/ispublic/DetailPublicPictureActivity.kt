/*
 * Shows a swipeable set of public pictures taken from the intent and lets the user report the one
 * on screen. onCreate wires the pager to its adapter. onResume fills the adapter with view models
 * mapped from the intent's picture list and picks the page. Each page change binds that page's
 * model to the report presenter. The report menu item opens a confirmation dialog whose yes button
 * reports the current picture's uuid. The presenter answers through showReportError or
 * onCloseReport, and onCloseReport shows a toast, sets a result and finishes.
 */
package nl.zalrenor.pym.presentation.detail_picture.ispublic

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.di.AppDependencies
import app.di.StringIds
import app.di.StringResIds
import app.di.StyleIds
import app.di.ViewIds
import presentation.base.BaseActivity
import nl.zalrenor.pym.domain.model.PublicPicture
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailMapper
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import pictureDetail.PictureDetailPagerAdapter
import report.picture.ReportPicturePresenter
import report.ReportPictureView
import report.ReportPresenter

class DetailPublicPictureActivity : BaseActivity(), ReportPictureView {

    private var adapter: PictureDetailPagerAdapter? = null
    private var viewPager: ViewPager? = null
    private var actionButton: ImageButton? = null

    /**
     * Casts the presenter made by createPresenter back to ReportPresenter; when it is null, the
     * report calls below are skipped.
     */
    private val reportPresenter: ReportPresenter?
        get() = getPresenter() as ReportPresenter?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(StringIds.activityDetailPublicPicture)

        adapter = PictureDetailPagerAdapter(supportFragmentManager)

        viewPager = findViewById(ViewIds.viewPager) as ViewPager
        viewPager?.adapter = adapter

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            // The !! throws if the adapter has no view model for the selected position.
            override fun onPageSelected(position: Int) {
                adapter?.let { adapter ->
                    reportPresenter?.bindViewModel(adapter.getViewModel(position)!!)
                }
            }
        })

        setToolbarTitle(getString(StringResIds.publicPictureTitle))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        AnalyticsTracker.notifyScreenView(
                AnalyticsEvent.PUBLIC_PHOTO_DETAIL_SCREENVIEW_PUBLIC_PHOTODETAIL.toString()
        )
    }

    private fun showConfirmationDialog() {
        val builder = AlertDialog.Builder(this)
        // Reports the picture on the page shown now; the !! calls throw if the adapter, the pager
        // or that page's uuid is null.
        builder.setPositiveButton(android.R.string.yes) { _, _ ->
            reportPresenter?.let { presenter ->
                val pictureUuid = adapter!!.getUuid(viewPager!!.currentItem)!!
                presenter.reportPicture(pictureUuid)
            }
        }
        builder.setNegativeButton(android.R.string.no) { dialog, _ ->
            // Do nothing and no report
            dialog.dismiss()
        }
        builder.setMessage(StringResIds.reportDialogMessage)
        builder.setTitle(StringResIds.reportDialogTitle)
        val dialog = builder.create()
        dialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(StyleIds.menuDetailPublicPicture, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        // The report item opens the dialog but does not return true, so the result still comes
        // from the superclass.
        if (item.itemId == ViewIds.actionReport) {
            showConfirmationDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // The models are rebuilt from the intent on every resume. The starting index from the
        // intent is applied once, so returning to this screen keeps the picture shown.
        super.onResume()

        // A missing picture list is treated as a broken launch and crashes the screen here.
        val feedPictureViewModels = intent.getParcelableArrayListExtra<PublicPicture>(EXTRA_PICTURE_PICTURE_VIEW_MODEL)
                ?: throw IllegalStateException(
                        "FeedPublicPictureViewModel cannot be null"
                )

        val detailPictures = ArrayList<PictureDetailViewModel>()
        for (feedPictureViewModel in feedPictureViewModels) {
            // Any null element in the list makes the !! throw here.
            detailPictures.add(PictureDetailMapper().fromPublicPicture(feedPictureViewModel!!))
        }

        adapter?.setViewModels(detailPictures)
        // Falls back to the picture shown (the first one at the start) when no index was passed.
        viewPager?.currentItem = intent.getIntExtra(EXTRA_DETAIL_PICTURE_INDEX, viewPager?.currentItem ?: 0)
        // Without this removal, every resume would jump back to the starting index instead of
        // keeping the page the user swiped to.
        intent.removeExtra(EXTRA_DETAIL_PICTURE_INDEX)
    }

    /**
     * Builds the presenter from the shared dependencies, with the interactor that reports public
     * pictures.
     */
    override fun createPresenter(): ReportPresenter {
        return ReportPicturePresenter(AppDependencies.provideLogger(),
                AppDependencies.provideReportPublicPictureInteractor())
    }

    override fun showReportError() {
        Toast.makeText(this, StringResIds.reportError, Toast.LENGTH_LONG).show()
    }

    override fun onCloseReport() {
        Toast.makeText(this, StringResIds.reportSent, Toast.LENGTH_LONG).show()
        actionButton?.let { actionButton ->
            actionButton.isEnabled = false
        }

        // Result code 10 is passed back to the caller before the screen closes.
        setResult(10)
        finish()
    }

    companion object {
        /**
         * Intent keys for the picture list and the starting index; the code that starts this
         * screen must put its extras under these same strings.
         */
        private val EXTRA_PICTURE_PICTURE_VIEW_MODEL = "extra_picture_picture_view_model"
        private val EXTRA_DETAIL_PICTURE_INDEX = "extra_detail_picture_index"
    }
}
