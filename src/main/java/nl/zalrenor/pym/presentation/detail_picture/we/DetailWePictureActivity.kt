/*
 * Shows the pictures of one WE album in a swipeable pager and lets the user delete the one on
 * screen. onCreate builds the pager and adapter; onStart then reads the pictures, album and start
 * index from the intent, maps each picture to a PictureDetailViewModel, fills the adapter and
 * tells the presenter about the album and the current picture. After that each page change passes
 * the new view model to the presenter. The PictureDetailView methods here are the calls the
 * presenter makes back, such as toggling the delete action, setting the subtitle or finishing with
 * the current index.
 */
package nl.zalrenor.pym.presentation.detail_picture.we

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.di.AppDependencies
import app.di.StringIds
import app.di.StringResIds
import app.di.StyleIds
import app.di.ViewIds
import app.presentation.picture.PictureDetailContract
import app.presentation.picture.PictureDetailPresenter
import app.presentation.picture.PictureDetailView
import nl.zalrenor.pym.domain.model.WeAlbumPicture
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailMapper
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import pictureDetail.PictureDetailPagerAdapter
import presentation.base.BaseActivity

class DetailWePictureActivity : BaseActivity(), PictureDetailView {

    private var adapter: PictureDetailPagerAdapter? = null
    private var pager: ViewPager? = null
    private var deleteVisible: Boolean = false
    /**
     * Re-cast from the base class's presenter on each read; it is null while that presenter is
     * null.
     */
    private val detailPresenter: PictureDetailContract.Presenter? get() = presenter as PictureDetailContract.Presenter?

    override fun createPresenter(): PictureDetailContract.Presenter = PictureDetailPresenter(
        schedulerProvider = AppDependencies.provideLogger(),
        removeWeAlbumPictureInteractor = AppDependencies.provideRemoveWeAlbumPictureInteractor())

    /**
     * invalidateOptionsMenu makes Android call onCreateOptionsMenu again, which reads
     * deleteVisible, so the flag has to be set first.
     */
    override fun setDeleteVisible(visible: Boolean) {
        deleteVisible = visible
        invalidateOptionsMenu()
    }

    override fun showSubtitle(subtitle: String) {
        val title = getString(StringResIds.detailPictureTitle)
        val subtitleText = getString(StringResIds.detailPictureSubtitle, subtitle)
        setTitleAndSubtitle(title, subtitleText)
    }

    override fun showError() {
        Toast.makeText(this, StringResIds.detailPictureError, Toast.LENGTH_LONG).show()
    }

    override fun showDefaultSubtitle() {
        val title = getString(StringResIds.detailPictureTitle)
        // Same title and subtitle format as showSubtitle, with the default subtitle string filling
        // the placeholder.
        val subtitleText = getString(StringResIds.detailPictureSubtitle, getString(StringResIds.defaultSubtitle))
        setTitleAndSubtitle(title, subtitleText)
    }

    override fun finishWithIndex() {
        val intent = Intent()
        // Returns the page on screen under the same key that onStart reads the starting index
        // from.
        intent.putExtra("extra_detail_picture_index", pager?.currentItem)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(StringIds.activityDetailWePicture)
        adapter = PictureDetailPagerAdapter(supportFragmentManager)
        pager = findViewById<View>(ViewIds.viewPager) as ViewPager
        pager?.adapter = adapter
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // If the adapter has no view model for this position the presenter is not told.
                adapter!!.getViewModel(position)?.let { detailPresenter?.onViewModelChanged(it) }
            }
        })
        val title = getString(StringResIds.detailPictureTitle)
        setToolbarTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The delete action stays hidden until the presenter calls setDeleteVisible(true).
        deleteVisible = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(StyleIds.detailWePictureMenu, menu)
        val deleteItem = menu.findItem(ViewIds.actionDelete)
        deleteItem.isVisible = deleteVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            ViewIds.actionDelete -> {
                showDeleteDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Cancel only closes the dialog; nothing is removed unless OK is tapped.
     */
    private fun showDeleteDialog() {
        val deleteDialog = AlertDialog.Builder(this).apply {
            setNegativeButton(android.R.string.cancel, null)
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                onDeleteConfirmed(dialog)
            }
            setMessage(StringResIds.deletePictureMessage)
            setTitle(StringResIds.deletePictureTitle)
        }.create()
        deleteDialog.show()
    }

    private fun onDeleteConfirmed(dialog: DialogInterface?) {
        // The pager position is read when OK is tapped, so the picture removed is the one on
        // screen at that moment.
        val item = adapter!!.getViewModel(pager!!.currentItem)
        detailPresenter?.removePicture(item)
    }

    /**
     * onStart runs each time the activity becomes visible again, so the list is rebuilt from the
     * intent and the pager is reset to the intent's index each time, not kept at the page the user
     * swiped to.
     */
    override fun onStart() {
        super.onStart()
        val pictures = intent.getParcelableArrayListExtra<WeAlbumPicture>("extra_picture_picture_view_model")
        val feedWeAlbum = intent.getParcelableExtra<FeedWeAlbum>("extra_we_feed_album_view_model")
        val index = intent.getIntExtra("extra_detail_picture_index", 0)
        // Both extras are required; without either the activity throws here instead of showing an
        // empty pager.
        if (pictures == null || feedWeAlbum == null) {
            throw IllegalStateException("FeedWeAlbum or WeAlbumPictures cannot be null")
        }
        val viewModels = pictures.map { PictureDetailMapper().fromWeAlbumPicture(it) }
        adapter?.setViewModels(viewModels)
        // Set after setViewModels so the pager already knows how many pages there are.
        pager?.currentItem = index
        detailPresenter?.onWeAlbumLoaded(feedWeAlbum)
        // The starting picture is reported here by hand after onWeAlbumLoaded, so the presenter
        // has the album before it gets the first view model.
        adapter!!.getViewModel(index)?.let { detailPresenter?.onViewModelChanged(it) }
    }
}
