/*
 * Shows one shared album's pictures in a grid and passes user actions to a presenter, which calls
 * back through the view methods here. onCreate wires the views and sends every click to onClick.
 * onStart hands the album carried in the intent to the presenter. Screens opened from here start
 * with a request code, and onActivityResult turns each code and result into a presenter call or an
 * adapter change. Picture lists arrive through showPictures, which replaces them, or
 * showMorePictures, which appends; the participant names are filled in three seconds after the
 * album details.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.di.AppDependencies
import app.R

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker

import feed.view.WeAlbumDetailView
import feed.view.WeAlbumDetailPresenter
import feed.view.WeAlbumDetailPresenterImpl

import java.util.ArrayList
import java.util.LinkedHashMap

import format.ParticipantNameFormatter

import presentation.base.BaseActivity

import util.ActivityHelper

import scroll.EndlessScrollListener
import scroll.LoadMoreListener

import nl.zalrenor.pym.domain.model.WeAlbumPicture
import nl.zalrenor.pym.presentation.detail_picture.we.DetailWePictureActivity
import nl.zalrenor.pym.presentation.feed.we_feed.creator.FeedWeAlbumCreatorActivity
import nl.zalrenor.pym.presentation.feed.we_feed.overview.MePicturesOverviewActivity
import nl.zalrenor.pym.presentation.feed.we_feed.participant.FeedWeAlbumParticipantActivity
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import nl.zalrenor.pym.presentation.order.VelleZoActivity
import nl.zalrenor.pym.utils.view.recyclerview.PYMGridLayoutManager

/**
 * Acts as the presenter's view, the click handler for its own buttons, and the adapter's
 * picture-click listener.
 */
class FeedWeAlbumDetailActivity : BaseActivity(),
    WeAlbumDetailView,
    View.OnClickListener,
    WeAlbumPictureAdapter.OnWeAlbumPictureClickListener {

    private var adapter: WeAlbumPictureAdapter? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var actionButton: ImageButton? = null
    /**
     * A nullable cast of the presenter held by BaseActivity. Every use goes through ?., so calls
     * made while it is null do nothing.
     */
    private val weAlbumPresenter: WeAlbumDetailPresenter? get() = presenter as WeAlbumDetailPresenter?

    override fun createPresenter(): WeAlbumDetailPresenter {
        // The logger and both interactors come from AppDependencies, so the presenter builds
        // nothing itself.
        return WeAlbumDetailPresenterImpl(
            AppDependencies.provideLogger(),
            AppDependencies.provideGetWeAlbumParticipantsInteractor(),
            AppDependencies.provideGetWeAlbumImagesInteractor()
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_feed_we_album_detail)

        swipeRefresh = findViewById<View>(R.id.refresh_we_album) as SwipeRefreshLayout
        swipeRefresh?.setColorSchemeColors(ContextCompat.getColor(this, R.color.reopen_request_color))
        // Pulling down only asks for a refresh; the spinner keeps turning until new pictures are
        // shown.
        swipeRefresh?.setOnRefreshListener { refreshAlbum(this) }

        this.adapter = WeAlbumPictureAdapter(this)
        recyclerView = findViewById<View>(R.id.rv_albums_we_album) as RecyclerView
        recyclerView?.setAdapter(adapter)

        // These four views all share onClick, which tells them apart by id.
        findViewById<View>(R.id.we_album_error_view).setOnClickListener(this)
        findViewById<View>(R.id.we_album_options).setOnClickListener(this)

        actionButton = findViewById<View>(R.id.action_send_message) as ImageButton
        actionButton?.setOnClickListener(this)

        findViewById<View>(R.id.we_album_empty_space_video).setOnClickListener(this)

        AnalyticsTracker.notifyScreenView(AnalyticsEvent.ALBUM_DETAIL_SCREENVIEW_WE_ALBUM_DETAIL.toString())
    }

    override fun onStart() {
        super.onStart()

        // The extra is removed after use, so a later onStart from a stop and restart does not load
        // the album again. The !! throws if the key exists but holds null.
        if (this.intent.hasExtra("extra_we_feed_album_view_model")) {
            val album = this.intent.getParcelableExtra<FeedWeAlbum>("extra_we_feed_album_view_model")!!
            weAlbumPresenter?.showAlbum(album)
            this.intent.removeExtra("extra_we_feed_album_view_model")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        when (requestCode) {

            // After pictures were added on the overview screen, the presenter is told first and
            // then reloads the list.
            REQUEST_CODE_ALBUM_NOTIFY -> {
                if (Activity.RESULT_OK == resultCode) {
                    weAlbumPresenter?.onPicturesAdded()
                    weAlbumPresenter?.refreshPictures()
                }
            }

            // The settings screen returns RESULT_ALBUM_REMOVE with the album name, or RESULT_OK
            // with an updated album to show. A missing name becomes an empty string.
            REQUEST_CODE_ALBUM_REMOVE -> {
                if (RESULT_ALBUM_REMOVE == resultCode) {
                    if (intent != null) {
                        weAlbumPresenter?.albumDeleted(intent.getStringExtra("extra_album_name") ?: "")
                    }
                } else if (Activity.RESULT_OK == resultCode && intent != null) {
                    weAlbumPresenter?.showAlbum(intent.getParcelableExtra("extra_we_feed_album_view_model")!!)
                }
            }

            // Only the custom RESULT_ALBUM_LEFT counts here; RESULT_OK and cancel from the
            // participants screen are ignored.
            REQUEST_CODE_PARTICIPANTS -> {
                if (RESULT_ALBUM_LEFT == resultCode && intent != null) {
                    weAlbumPresenter?.albumLeft(intent.getStringExtra("extra_album_name") ?: "")
                }
            }

            REQUEST_CODE_ORDER -> {
                if (Activity.RESULT_OK == resultCode) {
                    weAlbumPresenter?.onOrderFinished()
                }
            }

            // The detail screen returns the index of the deleted picture, with 0 used when there
            // is no intent. For index 3, the fourth picture is removed and the grid scrolls to
            // cell 3. An index past the list end removes nothing.
            REQUEST_CODE_DELETE -> {
                if (Activity.RESULT_OK == resultCode) {
                    var position = 0
                    if (intent != null) {
                        position = intent.getIntExtra("extra_detail_picture_index", 0)
                    }

                    adapter?.removePicture(position)
                    recyclerView?.scrollToPosition(position)
                }
            }
        }
        // The base class still gets every result, after the cases above have been handled.
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.we_album_error_view) {
            weAlbumPresenter?.addPictures()

        } else if (v.id == R.id.we_album_options) {
            AnalyticsTracker.notifyScreenView(AnalyticsEvent.ALBUM_DETAIL_ACTION_WE_ALBUM_DETAIL_SETTINGS_OPENED.toString())
            weAlbumPresenter?.openAlbumOptions()

        } else if (v.id == R.id.action_send_message) {
            weAlbumPresenter?.shareAlbum()

        } else if (v.id == R.id.we_album_empty_space_video) {
            weAlbumPresenter?.orderAlbum()
        }
    }

    override fun shareAlbumLink(uuid: String, signature: String, albumName: String) {
        ActivityHelper.shareAlbum(this, uuid, signature, albumName)
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.ALBUM_DETAIL_ACTION_WE_ALBUM_SHARE.toString())
    }

    override fun finishAlbumLeft(albumName: String) {
        // Hands the album name back to the caller as RESULT_ALBUM_LEFT, then closes this screen.
        this.setResult(RESULT_ALBUM_LEFT, Intent().putExtra("extra_album_name", albumName))
        this.finish()
    }

    /**
     * A non-empty list gets the grid layout and an endless-scroll listener that asks the presenter
     * for more pictures. Clearing listeners first stops repeated calls from stacking listeners,
     * each of which would request more pictures on the same scroll.
     */
    override fun showPictures(weAlbumPictures: List<WeAlbumPicture>) {
        if (weAlbumPictures.isNotEmpty()) {
            recyclerView?.layoutManager = PYMGridLayoutManager()
            recyclerView?.clearOnScrollListeners()
            recyclerView?.addOnScrollListener(EndlessScrollListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    weAlbumPresenter?.loadMorePictures()
                }
            }, 6))

        } else recyclerView?.layoutManager = LinearLayoutManager(this)
        // toMutableList makes a new list, so the adapter's later appends and removals never touch
        // the presenter's list.
        adapter?.setPictures(weAlbumPictures.toMutableList())
        // The pull-to-refresh spinner stops here and in showMorePictures, not in refreshAlbum.
        swipeRefresh?.isRefreshing = false
    }

    override fun showOrderedMessage() {
        Toast.makeText(this, R.string.album_scroll_message, Toast.LENGTH_LONG).show()
    }

    override fun hideShareButton() {
        actionButton?.visibility = View.INVISIBLE
    }

    override fun onPictureClick(position: Int) {
        weAlbumPresenter?.onPictureClicked(position)
    }

    /**
     * Appends to the adapter's current list. If showPictures has not yet set one, nothing is
     * added, but the spinner still stops.
     */
    override fun showMorePictures(weAlbumPictures: List<WeAlbumPicture>) {
        adapter?.addPictures(weAlbumPictures)
        swipeRefresh?.isRefreshing = false
    }

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    override fun showUploadsLockedDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setPositiveButton(android.R.string.ok, null)
        alertDialog.setMessage(R.string.album_wait_message)
        alertDialog.setTitle(getString(R.string.album_participants_title_message))
        alertDialog.create().show()
    }

    /**
     * Leaving the album on that screen comes back as RESULT_ALBUM_LEFT under
     * REQUEST_CODE_PARTICIPANTS.
     */
    override fun openParticipants(feedWeAlbum: FeedWeAlbum) {
        val intent = Intent(this, FeedWeAlbumParticipantActivity::class.java)
        intent.putExtra("extra_we_feed_album_view_model", feedWeAlbum)

        this.startActivityForResult(intent, REQUEST_CODE_PARTICIPANTS)
    }

    override fun showShareButton() {
        actionButton?.visibility = View.VISIBLE
    }

    /**
     * A RESULT_OK from this screen makes the presenter reload the pictures.
     */
    override fun openAddPictures(feedWeAlbum: FeedWeAlbum) {
        val intent = Intent(this, MePicturesOverviewActivity::class.java)
        intent.putExtra("extra_we_feed_album_view_model", feedWeAlbum)

        this.startActivityForResult(intent, REQUEST_CODE_ALBUM_NOTIFY)
    }

    override fun finishAlbumDeleted(albumName: String) {
        this.setResult(RESULT_ALBUM_REMOVE, Intent().putExtra("extra_album_name", albumName))
        this.finish()
    }

    /**
     * The owner's name fills the placeholder in the message string.
     */
    override fun showOnlyOwnerCanAdd(ownerName: String) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setPositiveButton(android.R.string.ok, null)
        alertDialog.setMessage(getString(R.string.album_participants_button_message, ownerName))
        alertDialog.setTitle(getString(R.string.album_participants_title_message))
        alertDialog.create().show()
    }

    /**
     * Records a screen view, then an ordering event whose source key names this screen, before
     * opening the order screen. Only RESULT_OK from that screen reaches onOrderFinished.
     */
    override fun openOrder(feedWeAlbum: FeedWeAlbum) {
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.ALBUM_DETAIL_ACTION_WE_ALBUM_ORDER_PREVIEW.toString())

        val map = LinkedHashMap<String, String>()
        map.put(AnalyticsKey.KEY_SOURCE.toString(), "Clicked on print button on album detail screen")
        AnalyticsTracker.notifyEvent(AnalyticsEvent.PHOTOBOOK_ORDER_ENTERED_PHOTOBOOK_ORDERING_PROCESS.toString(), map)

        val intent = Intent(this, VelleZoActivity::class.java)
        intent.putExtra("extra_order_album_view_model", feedWeAlbum)

        this.startActivityForResult(intent, REQUEST_CODE_ORDER)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow, enabled in showAlbumDetails, acts like the back button.
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the tapped index and a copy of the adapter's current pictures. The deleted index comes
     * back under REQUEST_CODE_DELETE. The !! throws if the adapter or its list is null.
     */
    override fun openPictureDetail(feedWeAlbum: FeedWeAlbum, position: Int) {
        val intent = Intent(this, DetailWePictureActivity::class.java)
        intent.putExtra("extra_detail_picture_index", position)
        intent.putExtra("extra_we_feed_album_view_model", feedWeAlbum)
        intent.putParcelableArrayListExtra("extra_picture_picture_view_model", ArrayList(adapter!!.getPictures()!!))

        this.startActivityForResult(intent, REQUEST_CODE_DELETE)
    }

    override fun showPicturesAddedMessage() {
        Toast.makeText(this, R.string.album_peers_loaded, Toast.LENGTH_LONG).show()
    }

    /**
     * The result code tells onActivityResult whether the album was removed or only changed.
     */
    override fun openAlbumSettings(feedWeAlbum: FeedWeAlbum) {
        val intent = Intent(this, FeedWeAlbumCreatorActivity::class.java)
        intent.putExtra("extra_we_feed_album_view_model", feedWeAlbum)

        this.startActivityForResult(intent, REQUEST_CODE_ALBUM_REMOVE)
    }

    /**
     * The names are posted with a 3000 ms delay on the calling thread's looper. Until then the
     * options view shows whatever its layout holds.
     */
    override fun showAlbumDetails(albumTitle: String, participants: List<*>?) {
        this.setTitleAndSubtitle(albumTitle, this.getString(R.string.me_pictures_title_name))
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        Handler().postDelayed({ setParticipantNames(this@FeedWeAlbumDetailActivity, participants) }, 3000)
    }


    /**
     * The request codes 5001–5005 are distinct, so each result goes to one case. The custom result
     * codes 4001 and 4002 differ from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    companion object {
        const val REQUEST_CODE_ORDER = 5004

        const val REQUEST_CODE_PARTICIPANTS = 5003

        const val REQUEST_CODE_ALBUM_NOTIFY = 5001

        const val REQUEST_CODE_ALBUM_REMOVE = 5002

        const val REQUEST_CODE_DELETE = 5005

        const val RESULT_ALBUM_LEFT = 4002

        const val RESULT_ALBUM_REMOVE = 4001

        /**
         * The swipe listener only asks the presenter to refresh the pictures. The spinner itself is
         * cleared when pictures arrive.
         */
        private fun refreshAlbum(activity: FeedWeAlbumDetailActivity) {
            activity.weAlbumPresenter?.refreshPictures()
        }

        private fun setParticipantNames(activity: FeedWeAlbumDetailActivity, participants: List<*>?) {
            // The name text view sits inside the options view, so the lookup goes through that
            // view.
            val nameText = activity.findViewById<View>(R.id.we_album_options).findViewById<View>(R.id.album_peers_name) as TextView

            // A null list leaves the text unchanged.
            if (participants != null)
                nameText.text = ParticipantNameFormatter.formatNames(activity, participants)
        }
    }
}
