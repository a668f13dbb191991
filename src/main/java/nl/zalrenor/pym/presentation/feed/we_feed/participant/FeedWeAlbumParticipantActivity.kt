/*
 * Lists the participants of a feed album and lets the user leave it. In onStart the album from the
 * intent is bound to the presenter, which answers through showAlbumTitle and showParticipants. The
 * action button calls onAlbumClicked, to which the presenter can answer with showDeleteDialog,
 * whose confirm button calls leaveAlbum. returnAlbumName and showDeleteFailed are the views
 * through which leaving is reported back.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.participant

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.di.LayoutIds
import app.di.StringIds
import app.di.ViewIds
import presentation.base.BaseActivity
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.presentation.feed.we_feed.creator.ParticipantAdapter
import nl.zalrenor.pym.presentation.feed.we_feed.detail.FeedWeAlbumDetailActivity
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import app.feed.wealbum.WeAlbumParticipantsContract
import app.feed.wealbum.WeAlbumParticipantsPresenter
import app.feed.wealbum.WeAlbumParticipantsView

class FeedWeAlbumParticipantActivity: BaseActivity(), WeAlbumParticipantsView, View.OnClickListener {
    /**
     * Null until onCreate, so participants pushed before then are dropped.
     */
    private var adapter: ParticipantAdapter? = null

    override fun showParticipants(participants: List<WeAlbumParticipant>) {
        // toMutableList makes a new list, so the adapter never holds the presenter's own list.
        adapter?.setParticipants(participants.toMutableList())
    }

    override fun showDeleteDialog(albumName: String) {
        // Only the confirm button reaches the presenter; declining just dismisses the dialog and
        // leaves the album as it is.
        AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.yes) { _: DialogInterface?, _: Int ->
                (presenter as WeAlbumParticipantsContract?)?.leaveAlbum()
            }
            .setNegativeButton(android.R.string.no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setMessage(getString(StringIds.delete_album_message, albumName))
            .setTitle(getString(StringIds.delete_album_title))
            .create()
            .show()
    }

    override fun returnAlbumName(albumName: String) {
        // The caller gets RESULT_ALBUM_LEFT with the album name under extra_album_name, then this
        // screen closes.
        setResult(FeedWeAlbumDetailActivity.RESULT_ALBUM_LEFT, Intent().putExtra("extra_album_name", albumName))
        finish()
    }

    override fun createPresenter(): WeAlbumParticipantsContract {
        return WeAlbumParticipantsPresenter(AppDependencies.provideSchedulerProvider(),
                AppDependencies.provideLeaveWeAlbumInteractor(),
                AppDependencies.provideGetWeAlbumParticipantsInteractor()
        )
    }

    override fun showDeleteFailed() {
        Toast.makeText(this, StringIds.delete_album_failed, Toast.LENGTH_LONG).show()
    }

    override fun showAlbumTitle(albumTitle: String) {
        setToolbarTitle(albumTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.btn_album_action) {
            (presenter as WeAlbumParticipantsContract?)?.onAlbumClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.ui_activity_we_feed_album_participants)

        val participantAdapter = ParticipantAdapter(applicationContext)
        adapter = participantAdapter

        // The activity itself is the click listener, and onClick filters by the button's id.
        findViewById<View>(ViewIds.btn_album_action).setOnClickListener(this)
        val participantRecyclerView = findViewById<View>(ViewIds.rv_participants) as RecyclerView
        participantRecyclerView.adapter = participantAdapter
        participantRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The intent must carry a FeedWeAlbum under extra_we_feed_album_view_model, since a missing
     * extra makes the non-null cast throw. The album is bound again on every start.
     */
    override fun onStart() {
        super.onStart()
        (presenter as WeAlbumParticipantsContract?)?.bindAlbum(
                intent.getParcelableExtra<Parcelable>("extra_we_feed_album_view_model") as FeedWeAlbum)
    }
}
