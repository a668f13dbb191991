/*
 * Shows a scrollable list of shared albums and routes every user action to a presenter built from
 * AppComponent. Data flows one way: the presenter's albums LiveData is observed in onCreateView,
 * and each emission is mapped to an error, an empty state or a list submitted to the adapter.
 * Swipe-to-refresh and the endless scroll listener call the presenter's refresh and loadMore, and
 * they toggle whether the adapter loads full pictures. The create-album and username dialogs
 * report back through listener interfaces, which they find via the target fragment. The detail
 * activity's result under request code 3001 triggers a refresh and a left or deleted notice.
 */
package nl.zalrenor.pym.presentation.feed.we_feed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar

import io.reactivex.rxjava3.disposables.CompositeDisposable

import me.moop.roomforthought.R

import nl.zalrenor.pym.AppComponent
import analytics.AnalyticsTracker as Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import nl.zalrenor.pym.presentation.base.BaseFragment
import nl.zalrenor.pym.presentation.feed.we_feed.detail.FeedWeAlbumDetailActivity
import nl.zalrenor.pym.presentation.feed.we_feed.model.FeedWeAlbumViewModel
import nl.zalrenor.pym.presentation.main.MainNavigation
import scroll.EndlessScrollListener
import scroll.LoadMoreListener as OnLoadMoreListener
import app.spacing.SpacingDecoration as SpaceItemDecoration
import app.feed.wealbum.WeAlbumFeedAdapter as FeedWeAdapter

class FeedWeFragment : BaseFragment<FeedWeView, FeedWePresenter>(),
    FeedWeView,
    FeedWeNewAlbumDialogFragment.OnCreateWeAlbumListener,
    FeedWeAdapter.OnWeAlbumClickListener,
    FeedWeUsernameDialogFragment.OnAddUsernameListener,
    FeedWeUsernameDialogFragment.OnUsernameCancelListener,
    MainNavigation.MainNavigationListener {

    /**
     * The views and the adapter are only assigned in onCreateView, so each is null before then and
     * every use goes through a safe call.
     */
    private var adapter: FeedWeAdapter? = null
    private var emptyView: TextView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    // Whether a load request was already made
    private var loadRequested = false

    /**
     * requireActivity binds the username interactors to the host activity, so the presenter can
     * only be created while the fragment is attached.
     */
    override fun createPresenter(): FeedWePresenter {
        with(AppComponent.instance) {
            return FeedWePresenterImpl(
                provideSchedulerProvider(),
                provideLoadUsernameInteractor(requireActivity()),
                provideSaveUsernameInteractor(requireActivity()),
                settingsRepository,
                useCases
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) =
        inflater.inflate(R.menu.menu_shared_feed, menu)

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.action_add_shared_album -> {
                // The event carries an empty property map. Returning true marks the item as
                // consumed, and any other item falls through to the superclass.
                Analytics.notifyEvent(AnalyticsEvent.ALBUMS_ACTION_WE_ALBUMS_CREATE_ALBUM.toString(), linkedMapOf<String, String>())
                presenter?.createAlbum()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_feed_shared, container, false)

        // Get and setup the refreshlayout
        refreshLayout = rootView.findViewById<View>(R.id.shared_feed_swipe_refresh_layout) as SwipeRefreshLayout
        // Tints the refresh spinner with the accent colour, and a pull gesture goes through
        // refreshData.
        refreshLayout?.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
        refreshLayout?.setOnRefreshListener { refreshData() }

        emptyView = rootView.findViewById<View>(R.id.tv_we_albums_not_available) as TextView
        // The cast needs a non-null presenter, so the presenter must already exist when the view
        // is created. The adapter is handed the presenter's own disposable container.
        val disposables = presenter?.getDisposables() as CompositeDisposable

        //Setup the adapter
        val schedulerProvider = AppComponent.instance.provideSchedulerProvider()
        val getWeAlbumPreviewImageInteractor = AppComponent.instance.getWeAlbumPreviewImageInteractor
        val getWeAlbumParticipantsInteractor = AppComponent.instance.getWeAlbumParticipantsInteractor
        // Passing this registers the fragment as click listener, so album taps arrive in
        // onWeAlbumClick.
        adapter = FeedWeAdapter(disposables, schedulerProvider, getWeAlbumPreviewImageInteractor, getWeAlbumParticipantsInteractor, this)

        // Get and set up the recyclerview
        recyclerView = rootView.findViewById<RecyclerView>(R.id.rcv_feed_we).apply {
            layoutManager = LinearLayoutManager(activity)
            val spacing =
                resources.getDimension(R.dimen.spacing_normal).toInt()
            // The dimension is truncated to whole pixels, so a value of 16.7 px becomes 16.
            addItemDecoration(SpaceItemDecoration(spacing))
            // Inside apply, a bare adapter would mean RecyclerView.adapter, so the fragment's
            // field is qualified explicitly.
            adapter = this@FeedWeFragment.adapter

            // Setup OnScrollListener for load more
            addOnScrollListener(EndlessScrollListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Paging turns full-picture loading off, and refreshData turns it back on. The
                    // threshold 3 is handed to EndlessScrollListener unchanged.
                    this@FeedWeFragment.adapter?.setLoadFullPictures(false)
                    presenter?.loadMore()
                }
            }, 3))
        }

        // Track event
        Analytics.notifyScreenView(AnalyticsEvent.ALBUMS_SCREENVIEW_WE_ALBUMS.toString())

        // Show refreshing on start
        showRefreshing()

        // Get live data from presenter
        presenter?.albums?.observe(this, Observer { weAlbums ->
            hideRefreshing()
            // The null check must come first, so that isEmpty is only called on a non-null list.
            // Every emission first stops the refresh spinner.
            when {
                weAlbums == null -> showLoadError()
                weAlbums.isEmpty() -> showEmptyState()
                else -> showAlbums(weAlbums)
            }
        })

        //scroll to top on insert
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Any insertion scrolls back to the top, whatever its positionStart is.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                (recyclerView?.layoutManager as LinearLayoutManager).smoothScrollToPosition(recyclerView, null, 0)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // A move only scrolls to the top when the item lands at position 0.
                if (toPosition == 0) {
                    (recyclerView?.layoutManager as LinearLayoutManager).smoothScrollToPosition(recyclerView, null, 0)
                }
            }
        })

        return rootView
    }

    private fun showAlbums(albums: List<FeedWeAlbumViewModel>) {
        emptyView?.visibility = View.GONE
        adapter?.submitList(albums)
    }

    override fun showCreateAlbumError() {
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            R.string.wealbum_could_not_create_album_error_message,
            Snackbar.LENGTH_LONG
        ).show()
    }

    private fun showLoadError() {
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            R.string.wealbum_feed_could_not_get_albums_error_message,
            Snackbar.LENGTH_LONG
        ).show()
        // The list keeps whatever it last showed, and the empty text is laid over it.
        emptyView?.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        emptyView?.visibility = View.VISIBLE
        // The observer has already stopped refreshing, so this only matters when showEmptyState is
        // called from elsewhere.
        refreshLayout?.isRefreshing = false
    }

    private fun showRefreshing() {
        refreshLayout?.isRefreshing = true
    }

    private fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    override fun showNewAlbumDialog() {
        FeedWeNewAlbumDialogFragment.newInstance().apply {
            // Setting the target fragment is what lets the dialog's onAttach find its listener.
            // Without it, onAttach throws.
            setTargetFragment(this@FeedWeFragment, 0)
        }.show(requireFragmentManager(), FeedWeNewAlbumDialogFragment.tag)
    }

    override fun showUsernameDialog() {
        FeedWeUsernameDialogFragment.newInstance().apply {
            setTargetFragment(this@FeedWeFragment, 0)
        }.show(requireFragmentManager(), FeedWeUsernameDialogFragment.getTag())
    }

    override fun showOrderSucceeded() {
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            R.string.order_album_finish_order_album_order_succeeded, Snackbar.LENGTH_LONG
        ).show()
    }

    override fun showError() {
        // The message is fixed English text, not a string resource.
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
    }

    private fun refreshData() {
        showRefreshing()
        adapter?.setLoadFullPictures(true)
        presenter?.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 3001 matches the one used by openAlbumDetail. The list is refreshed for
        // every result code, including a plain back press.
        if (requestCode == 3001) {
            // Refresh data
            refreshData()

            if (resultCode == FeedWeAlbumDetailActivity.RESULT_ALBUM_LEFT) {
                // User has left the album
                val albumName = data?.getStringExtra("extra_album_name")
                // If the extra is missing, an empty name is passed instead of null.
                presenter?.albumLeft(albumName ?: "")
            }

            if (resultCode == FeedWeAlbumDetailActivity.RESULT_ALBUM_REMOVE) {
                // User has deleted the album
                val albumName = data?.getStringExtra("extra_album_name")
                presenter?.albumDeleted(albumName ?: "")
            }
        } else if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            presenter?.onOrderFinished()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWeAlbumClick(feedWeAlbum: FeedWeAlbumViewModel) {
        presenter?.albumClicked(feedWeAlbum)
    }

    override fun onAlbumLeft(albumName: String) {
        // On album left
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            getString(R.string.wealbum_settings_you_have_left_album_message, albumName),
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onAlbumDeleted(albumName: String) {
        // On album deleted
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            getString(R.string.wealbum_settings_album_deleted_message, albumName),
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * loadRequested is never reset in this class, so this path requests a next page at most once
     * per fragment instance.
     */
    override fun onLoadMore() {
        if (!loadRequested) {
            presenter?.loadNextPage()
            loadRequested = true
        }
    }

    override fun onWeAlbumCreated(albumName: String) {
        presenter?.onAlbumCreated(albumName)
    }

    override fun onAddUsername(username: String) {
        val properties = linkedMapOf<String, String>()
        // This is the same event that onCancelled logs, told apart only by the reaction property
        // value.
        properties[AnalyticsKey.KEY_REACTION.toString()] = "Proceeded to enter username"
        Analytics.notifyEvent(
            AnalyticsEvent.ALBUMS_PROMPTED_TO_ENTER_USERNAME.toString(),
            properties
        )
        presenter?.addUsername(username)
    }

    override fun onCancelled() {
        val properties = linkedMapOf<String, String>()
        properties[AnalyticsKey.KEY_REACTION.toString()] = "Cancelled out"
        Analytics.notifyEvent(
            AnalyticsEvent.ALBUMS_PROMPTED_TO_ENTER_USERNAME.toString(),
            properties
        )
    }

    override fun openAlbumDetail(feedWeAlbum: FeedWeAlbumViewModel) {
        val intent = Intent(activity, FeedWeAlbumDetailActivity::class.java)
        intent.putExtra("extra_we_feed_album_view_model", feedWeAlbum)
        // Setting the extras class loader lets the receiving side unparcel the view model with the
        // right class loader.
        intent.setExtrasClassLoader(feedWeAlbum.javaClass.classLoader)
        // The result comes back to onActivityResult under 3001.
        startActivityForResult(intent, 3001)
    }

    companion object
}
