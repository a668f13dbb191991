/*
 * Shows the user's own pictures in a swipeable pager and lets them like, favorite, rotate, share,
 * save or delete the picture on screen. The activity is the passive view of a presenter: onStart
 * asks it to load pictures, it calls back showPictures to fill the pager, and each page change
 * hands the new page's view model back to it. Liking opens a bottom sheet of albums that grows by
 * endless scrolling, and closing the sheet or going back reports the chosen albums to the
 * presenter. Most handlers look up the current page's file name and uuid in the pager adapter, so
 * the pager must be filled before those buttons act.
 */
package nl.zalrenor.pym.presentation.detail_picture.me

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.AppDependencies
import app.di.DimenIds
import app.di.StringIds
import app.di.StringResIds
import app.di.StyleIds
import app.di.ViewIds
import presentation.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.PriorityJobManager
import app.jobs.AddPicturesToAlbumJob
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailMapper
import pictureDetail.PictureDetailPagerAdapter
import picture.detail.PictureDetailPresenter
import picture.detail.PictureDetailPresenterImpl
import picture.detail.PictureDetailView
import picture.detail.handleStoragePermissionResult
import picture.detail.runWithStoragePermission
import picture.detail.WeAlbumAdapter
import scroll.EndlessScrollListener
import scroll.LoadMoreListener
import app.spacing.SpacingDecoration
import selection.AlbumItem
import app.usecase.AddPicturesToAlbumInteractor
import java.io.File
import permissions.dispatcher.GrantableRequest

class DetailMePictureActivity : BaseActivity(), PictureDetailView, View.OnClickListener {
    private var progressBar: ProgressBar? = null
    private var rotateButton: ImageButton? = null
    private var favoriteButton: ImageButton? = null
    private var likeButton: ImageButton? = null

    /**
     * Holds the album sheet opened by the like button; its callback keeps the like button's state
     * in step with the sheet.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    private var adapter: PictureDetailPagerAdapter? = null
    private var viewPager: ViewPager? = null
    private var weAlbumAdapter: WeAlbumAdapter? = null

    /**
     * Read from BaseActivity on each access and cast to this screen's presenter type; while it is
     * null, every presenter call below uses ?. and does nothing.
     */
    private val detailPresenter: PictureDetailPresenter?
        get() = getPresenter() as PictureDetailPresenter?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(StringIds.activityDetailMePicture)

        adapter = PictureDetailPagerAdapter(supportFragmentManager)
        viewPager = findViewById<View>(ViewIds.viewPager) as ViewPager
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Not used
            }

            // Passes the view model at the newly selected position, or null when there is no
            // adapter, so the presenter can update the per-picture controls.
            override fun onPageSelected(position: Int) {
                val pictureDetailViewModel = adapter?.getViewModel(position)
                detailPresenter?.showPictureDetail(pictureDetailViewModel)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Not used
            }
        })

        progressBar = findViewById<View>(ViewIds.progressBar) as ProgressBar
        rotateButton = findViewById<View>(ViewIds.rotateButton) as ImageButton
        favoriteButton = findViewById<View>(ViewIds.favoriteButton) as ImageButton
        likeButton = findViewById<View>(ViewIds.likeButton) as ImageButton

        favoriteButton?.setOnClickListener(this)
        rotateButton?.setOnClickListener(this)
        likeButton?.setOnClickListener(this)
        findViewById<View>(ViewIds.shareButton).setOnClickListener(this)
        findViewById<View>(ViewIds.saveButton).setOnClickListener(this)

        weAlbumAdapter = WeAlbumAdapter()
        val recyclerView = findViewById<View>(ViewIds.weAlbumList) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = weAlbumAdapter
        val spacing = resources.getDimension(DimenIds.listItemSpacing).toInt()
        recyclerView.addItemDecoration(SpacingDecoration(spacing))
        // On each load-more event, asks for further albums of the picture on the current page; the
        // !! operators require the pager, the adapter and a uuid for that page.
        val endlessScrollListener = EndlessScrollListener(object : LoadMoreListener {
            override fun onLoadMore() {
                detailPresenter?.fetchWeAlbums(adapter!!.getUuid(viewPager!!.currentItem)!!)
            }
        }, 3)
        recyclerView.addOnScrollListener(endlessScrollListener)

        val bottomSheet = findViewById<View>(ViewIds.weAlbumBottomSheet) as LinearLayout
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet is hidden before its callback is added, so this first hide reports no album
        // selection.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        val title = getString(StringResIds.detailTitle)
        setToolbarTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        AnalyticsTracker.notifyScreenView(AnalyticsEvent.ME_PHOTO_DETAIL_SCREENVIEW_ME_PHOTODETAIL.toString())
    }

    /**
     * Builds the presenter from AppDependencies; most of the interactors are created with this
     * activity as their context.
     */
    override fun createPresenter(): PictureDetailPresenter {
        val dependencies = AppDependencies
        return PictureDetailPresenterImpl(
            dependencies.provideLogger(),
            dependencies.provideSetPicturePrivacyInteractor(this),
            dependencies.provideGetAllMePicturesInteractor(this),
            dependencies.provideGetSharePictureInteractor(this),
            dependencies.provideGetWeAlbumsByPictureInteractor(),
            dependencies.provideDeleteMePictureInteractor(this),
            dependencies.provideSavePhotoToGalleryInteractor(this),
            dependencies.provideRotateExistingImageInteractor(this)
        )
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen reloads the pictures and showPictures
        // replaces the pager content.
        detailPresenter?.loadMePictures()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(StyleIds.detailMePictureMenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            ViewIds.actionDelete -> {
                confirmDelete()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reports the current picture's album selection before leaving, but only when the current page
     * has a file name.
     */
    override fun onBackPressed() {
        val fileId = adapter?.getFileName(viewPager!!.currentItem)
        if (fileId != null) {
            detailPresenter?.addToSelectedWeAlbums(fileId, weAlbumAdapter!!.getWeAlbums())
        }
        super.onBackPressed()
    }

    override fun shareFile(file: File) {
        val mimeTypes = arrayOf("image/*")

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            // The ClipData item together with FLAG_GRANT_READ_URI_PERMISSION lets the app chosen
            // in the chooser read the content URI.
            clipData = ClipData(null, mimeTypes, ClipData.Item(uri))
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "image/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(Intent.createChooser(intent, ""))
    }

    override fun onClick(view: View) {
        // The file name and uuid are read once for the current page before dispatch; rotate
        // asserts the name is non-null, and share reads it again in requestShare.
        val currentItem = viewPager!!.currentItem
        val pictureName = adapter!!.getFileName(currentItem)
        val pictureId = adapter!!.getUuid(currentItem)

        when (view.id) {
            ViewIds.likeButton -> toggleLike(pictureId)
            ViewIds.rotateButton -> detailPresenter?.rotatePicture(pictureName!!)
            // Passes the button's current selected state; the new state comes back through
            // setFavoriteSelected or showFavoriteResult.
            ViewIds.favoriteButton -> detailPresenter?.changePicturePrivacy(pictureName, pictureId, favoriteButton!!.isSelected)
            ViewIds.shareButton -> requestShare()
            // Save runs through the storage permission helper; proceed simply grants, and cancel
            // leaves the picture unsaved without a message.
            ViewIds.saveButton -> runWithStoragePermission(object : GrantableRequest {
                override fun grant() { detailPresenter?.saveImageToGallery(pictureName) }
                override fun proceed() = grant()
                override fun cancel() {}
            })
        }
    }

    override fun showPictures(mePictures: List<MePicture>) {
        // A new mapper is created for each picture; the list order becomes the page order.
        val pictureDetailViewModels = mePictures.map { mePicture ->
            PictureDetailMapper().fromMePicture(mePicture)
        }
        adapter?.setViewModels(pictureDetailViewModels)

        // The start index from the launching intent is applied once and then removed, so the
        // reload in a later onStart keeps the page the user is on. A missing value defaults to
        // page 0.
        intent?.extras?.let { bundle ->
            if (bundle.containsKey("extra_detail_picture_index")) {
                viewPager?.currentItem = intent.getIntExtra("extra_detail_picture_index", 0)
                intent.removeExtra("extra_detail_picture_index")
            }
        }
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the storage permission helper so that a save waiting on
        // runWithStoragePermission can continue.
        handleStoragePermissionResult(requestCode, grantResults)
    }

    override fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun showLoadError() {
        Toast.makeText(this, StringResIds.loadError, Toast.LENGTH_LONG).show()
    }

    override fun setFavoriteSelected(selected: Boolean) {
        favoriteButton?.isSelected = selected
    }

    override fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun showSavedPath(path: String) {
        // Shows only a fixed confirmation; the path argument is not displayed.
        Toast.makeText(this, StringResIds.savedToGallery, Toast.LENGTH_LONG).show()
    }

    override fun closeScreen() {
        finish()
    }

    override fun setWeAlbums(selectableWeAlbums: List<AlbumItem>) {
        // Adds albums to the existing list, used for the pages loaded while scrolling, whereas
        // showWeAlbumsSheet replaces the list.
        weAlbumAdapter?.addWeAlbums(selectableWeAlbums)
    }

    override fun showShareError() {
        Toast.makeText(this, StringResIds.actionFailed, Toast.LENGTH_LONG).show()
    }

    override fun showDownloadError() {
        Toast.makeText(this, StringResIds.actionFailed, Toast.LENGTH_LONG).show()
    }

    override fun showWeAlbumsSheet(selectableWeAlbums: List<AlbumItem>) {
        weAlbumAdapter?.setWeAlbums(selectableWeAlbums)
        // Expanding triggers the sheet callback, which marks the like button selected.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun showDeleteFailure() {
        Toast.makeText(this, StringResIds.deleteFailed, Toast.LENGTH_LONG).show()
    }

    override fun showRemoveError() {
        Toast.makeText(this, StringResIds.removeError, Toast.LENGTH_LONG).show()
    }

    override fun showUnknownError() {
        Toast.makeText(this, StringResIds.unknownError, Toast.LENGTH_LONG).show()
    }

    override fun showFavoriteResult(selected: Boolean) {
        setFavoriteSelected(selected)
        // Sets the button first, then shows the on or off message that matches the result.
        Toast.makeText(this, if (selected) StringResIds.favoriteOn else StringResIds.favoriteOff, Toast.LENGTH_LONG).show()
    }

    override fun onBookmarkFailed() {
        Toast.makeText(this, StringResIds.bookmarkFailed, Toast.LENGTH_LONG).show()
        // Clears the like button, which toggleLike selected before the presenter's answer.
        likeButton?.isSelected = false
    }

    /**
     * Queues the album-add job in the background on the shared job manager; each job gets a
     * freshly provided interactor together with the request values.
     */
    override fun startJob(requestValues: AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues) {
        PriorityJobManager.getInstance().getJobManager(applicationContext).addJobInBackground(
            AddPicturesToAlbumJob(
                AppDependencies.provideAddPicturesToAlbumInteractor(),
                requestValues
            )
        )
    }

    private fun requestShare() {
        // Reads the file name for the current page at click time; the !! operators require a
        // pager, an adapter and a non-null name.
        val pictureName = adapter!!.getFileName(viewPager!!.currentItem)

        detailPresenter?.sharePicture(pictureName!!)
    }

    /**
     * A selected button closes the sheet, and the sheet callback then deselects the button and
     * reports the selection. Otherwise the button is selected at once and albums are refreshed for
     * this picture. The selection is undone only when the sheet closes or onBookmarkFailed runs.
     */
    private fun toggleLike(pictureId: String?) {
        if (likeButton!!.isSelected) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            likeButton?.isSelected = true

            detailPresenter?.refreshWeAlbums(pictureId)
        }
    }

    /**
     * Reads the position when OK is pressed, not when the dialog opens; a missing view model sends
     * null file and id to the presenter.
     */
    private fun confirmDelete() {
        AlertDialog.Builder(this).apply {
            setTitle(StringResIds.deleteDialogTitle)
            setMessage(StringResIds.deleteDialogMessage)
            setPositiveButton(android.R.string.ok) { _, _ ->
                val position = viewPager!!.currentItem
                val pictureDetailViewModel = adapter!!.getViewModel(position)
                detailPresenter?.deletePicture(pictureDetailViewModel?.imageFile, pictureDetailViewModel?.id)
            }
            setNegativeButton(android.R.string.cancel, null)
            show()
        }
    }

    /**
     * Keeps the like button in step with the sheet: expanded selects it, and hidden or collapsed
     * deselects it and reports the albums currently in the sheet.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // The button changes are posted to run after this state change has been
                // dispatched, not inside the callback itself.
                BottomSheetBehavior.STATE_EXPANDED -> bottomSheet.post { markSelected() }
                BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                    bottomSheet.post { markDeselected() }

                    // Falls back to page 0 when there is no pager and to an empty file name when
                    // there is no adapter. Album selection is still reported in that case, unlike in
                    // onBackPressed.
                    val currentPictureFileId = adapter?.getFileName(viewPager?.currentItem ?: 0) ?: ""
                    // With no album adapter an empty list is reported, so the presenter still gets
                    // the call.
                    val weAlbums = weAlbumAdapter?.getWeAlbums() ?: mutableListOf()
                    detailPresenter?.addToSelectedWeAlbums(
                        currentPictureFileId,
                        weAlbums
                    )
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

        private fun markSelected() {
            likeButton?.isSelected = true
        }

        private fun markDeselected() {
            likeButton?.isSelected = false
        }
    }

    companion object
}
