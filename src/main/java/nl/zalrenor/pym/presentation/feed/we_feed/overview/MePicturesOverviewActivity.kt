/*
 * Hosts a three-column grid of the user's pictures from which they pick pictures to add to a feed
 * album. The presenter loads pictures on each onStart and pushes them back through showPictures
 * into the adapter. A long press in the adapter hands its position to SelectionTouchListener,
 * whose range callback then marks dragged-over cells through selectRange. The add-pictures action
 * passes the album from the intent and the adapter's items to the presenter, which can answer with
 * finishWithResult or showSaveFailed.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.overview

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.di.LayoutIds
import app.di.StyleIds
import app.di.StringIds
import app.di.ViewIds
import presentation.base.BaseActivity
import mepictures.MePicturesOverviewPresenter
import mepictures.MePicturesPresenter
import mepictures.MePicturesView
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import app.spacing.SpacingDecoration as SpaceItemDecoration
import selection.SelectionTouchListener
import util.AlbumItem
import util.DpConverter

class MePicturesOverviewActivity : BaseActivity(), MePicturesView {
    private val adapter = MePictureAdapter(AppDependencies.provideSchedulerProvider())
    /**
     * Set up in a field initializer, so the lambda captures this activity before onCreate; it runs
     * only once touches reach the grid.
     */
    private val selectionTouchListener = SelectionTouchListener().setSelectionListener { startIndex: Int, endIndex: Int, fromLeft: Boolean ->
        selectRange(this, startIndex, endIndex, fromLeft)
    }

    override fun createPresenter(): MePicturesPresenter {
        return MePicturesOverviewPresenter(AppDependencies.provideSchedulerProvider(),
                AppDependencies.provideGetAllMePicturesInteractor(this),
                AppDependencies.provideAddPicturesToAlbumInteractor())
    }

    override fun showSaveFailed() {
        Toast.makeText(this, StringIds.save_failed, Toast.LENGTH_LONG).show()
    }

    override fun showLoadFailed() {
        Toast.makeText(this, StringIds.load_pictures_failed, Toast.LENGTH_LONG).show()
    }

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showPictures(selectableMePictures: List<AlbumItem<MePicture>>) {
        adapter.submitPictures(selectableMePictures)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.ui_activity_me_pictures_overview)

        val pictureGrid = findViewById<View>(ViewIds.rv_me_pictures_overview) as RecyclerView
        pictureGrid.layoutManager = GridLayoutManager(this, 3)
        pictureGrid.adapter = adapter
        pictureGrid.addItemDecoration(SpaceItemDecoration(DpConverter.dpToPx(4)))
        pictureGrid.addOnItemTouchListener(selectionTouchListener)

        adapter.clickListener = object: MePictureAdapter.OnPictureClickListener {
            override fun onPictureClick(position: Int) {
                selectionTouchListener.selectPosition(position)
            }
        }

        setToolbarTitle(getString(StringIds.me_pictures_overview_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(StyleIds.menu_me_pictures_overview, menu)
        return true
    }

    override fun onDestroy() {
        // Disposes the adapter's pending byte loads so none finishes into views of a destroyed
        // activity.
        adapter.clearDisposables()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        if (item.itemId == ViewIds.action_add_pictures) {
            // Every current item goes to the presenter with its selected flag, selected or not;
            // with no album extra the action does nothing and falls through to super.
            val album = intent.getParcelableExtra<FeedWeAlbum?>("extra_we_feed_album_view_model")
            if (album != null) {
                (presenter as MePicturesPresenter?)?.addPicturesToAlbum(album, adapter.currentItems)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pictures load on every start, not only once in onCreate, so returning to this screen fetches
     * them again.
     */
    override fun onStart() {
        super.onStart()

        (presenter as MePicturesPresenter?)?.loadPictures()
    }

    companion object {
        /**
         * Selects only ranges reported as fromLeft with startIndex at most endIndex; for 2 to 5 it
         * marks 2, 3, 4 and 5, each with its own notifyItemChanged. Other ranges leave the
         * selection as it was, and nothing here ever clears a flag.
         */
        private fun selectRange(activity: MePicturesOverviewActivity, startIndex: Int, endIndex: Int, fromLeft: Boolean) {
            if (fromLeft && startIndex <= endIndex) {
                for (index in startIndex..endIndex) {
                    activity.adapter.selectItem(index)
                }
            }
        }
    }
}
