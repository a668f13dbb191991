/*
 * Shows the user's album feed and forwards user actions to a WeAlbumFeedContract presenter, which
 * answers through the FeedAlbumView methods here. Album lists arrive from the presenter's
 * stateLiveData and go through handleAlbums, which stops the refresh spinner and picks the error,
 * empty or list state. Swipe refresh, reaching the end of the list, the create button, row clicks
 * and the create-album and username dialogs all end in presenter calls. Opening an album starts
 * the detail activity for a result. On return the list reloads with fresh previews, and a remove
 * or leave result is reported to the presenter.
 */
package app.feed.wealbum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.AppDependencies
import app.di.ColorIds
import app.di.DimenIds
import app.di.LayoutIds
import app.di.StringResIds
import app.di.ViewIds
import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.rxjava3.disposables.CompositeDisposable
import nl.zalrenor.pym.presentation.feed.we_feed.detail.FeedWeAlbumDetailActivity
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import nl.zalrenor.pym.presentation.main.MainPagerAdapter
import presentation.base.BaseFragment
import scroll.EndlessScrollListener
import scroll.LoadMoreListener
import app.spacing.SpacingDecoration

class WeAlbumFeedFragment : BaseFragment<FeedAlbumView, WeAlbumFeedContract>(), FeedAlbumView,
    CreateAlbumDialog.CreateAlbumListener, WeAlbumFeedAdapter.OnWeAlbumClickListener,
    UsernameDialog.UsernameListener, UsernameDialog.CancelListener, MainPagerAdapter.Refreshable,
    View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyView: TextView? = null
    private var adapter: WeAlbumFeedAdapter? = null
    /**
     * Set by refresh so the username check runs only on the first refresh call.
     */
    private var usernameChecked = false

    /**
     * Casts whatever getPresenter returns on each access. A null result makes every presenter?.
     * call below do nothing.
     */
    private val presenter: WeAlbumFeedContract? get() = getPresenter() as WeAlbumFeedContract?

    override fun onUsernameSubmitted(username: String) {
        // Logs the same prompt event as onCancel, told apart by the reaction value, before saving
        // the name.
        val params = linkedMapOf<String, String>()
        params[AnalyticsKey.KEY_REACTION.toString()] = "Proceeded to enter username"
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.ALBUMS_PROMPTED_TO_ENTER_USERNAME.toString(), params
        )
        presenter?.saveUsername(username)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val view = inflater.inflate(LayoutIds.fragmentWeAlbums, container, false)

        val createAlbumButton = view.findViewById<FloatingActionButton>(ViewIds.createAlbumButton)
        createAlbumButton.setOnClickListener(this)

        refreshLayout =
             view.findViewById<View>(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        refreshLayout
            ?.setColorSchemeColors(
                ContextCompat.getColor(
                    requireActivity(),
                    ColorIds.swipeRefreshColor
                )
            )

        refreshLayout?.setOnRefreshListener { reloadAlbums() }

        emptyView = view.findViewById<View>(ViewIds.emptyText) as TextView

        // The presenter must already exist here, because a null value fails the cast to
        // CompositeDisposable.
        val disposables = presenter?.disposables as CompositeDisposable
        val logger = AppDependencies.provideLogger()
        val getWeAlbumPreviewImageInteractor =
            AppDependencies.provideGetWeAlbumPreviewImageInteractor()
        val getWeAlbumParticipantsInteractor =
            AppDependencies.provideGetWeAlbumParticipantsInteractor()

        adapter = WeAlbumFeedAdapter(
            disposables,
            logger, getWeAlbumPreviewImageInteractor, getWeAlbumParticipantsInteractor,
            this
        )
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.albumsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Spacing comes from a dimension resource cut down to whole pixels, so 8.6 becomes 8.
        val spaceInPixels = recyclerView.resources.getDimension(DimenIds.albumListSpacing).toInt()
        recyclerView.addItemDecoration(SpacingDecoration(spaceInPixels))
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(EndlessScrollListener(
            object : LoadMoreListener {
                override fun onLoadMore() {
                    // Pages added by load more reuse each row's cached previews instead of
                    // fetching them again. reloadAlbums turns full loading back on.
                    adapter?.setLoadFullPictures(false)
                    presenter?.loadMore()
                }
            }, 3))
        this.recyclerView = recyclerView

        AnalyticsTracker.notifyScreenView(AnalyticsEvent.ALBUMS_SCREENVIEW_WE_ALBUMS.toString())
        // The spinner shows until the first list arrives, because handleAlbums hides it on every
        // emission.
        showRefreshing()

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // handleAlbums does not touch a view that is gone.
        presenter?.stateLiveData?.observe(
            viewLifecycleOwner
        ) { weAlbums: List<FeedWeAlbum>? -> this.handleAlbums(weAlbums) }

        // When albums are inserted at the top, or an album moves to the top, the list scrolls back
        // to the first row so the change is visible. A next page appended below stays in place.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    (this@WeAlbumFeedFragment.recyclerView?.layoutManager as LinearLayoutManager).smoothScrollToPosition(
                        this@WeAlbumFeedFragment.recyclerView, null, 0
                    )
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                if (toPosition == 0) {
                    (this@WeAlbumFeedFragment.recyclerView?.layoutManager as LinearLayoutManager).smoothScrollToPosition(
                        this@WeAlbumFeedFragment.recyclerView, null, 0
                    )
                }
            }
        })

        return view
    }


    private fun handleAlbums(weAlbums: List<FeedWeAlbum>?) {
        hideRefreshing()
        // A null list stands for a failed load. In that case the adapter keeps its previous rows,
        // while an empty list clears them.
        if (weAlbums == null) {
            showLoadError()
        } else if (weAlbums.isEmpty()) {
            showEmptyView()
        } else {
            showAlbums(weAlbums)
        }
    }

    private fun showAlbums(weAlbums: List<FeedWeAlbum>) {
        emptyView?.visibility = View.GONE

        // The differ works out which rows were inserted, moved or changed. Rows that land at
        // position 0 trigger the scroll-to-top observer registered in onCreateView.
        adapter?.submitList(weAlbums)


    }

    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
        // The last album gone (deleted or left) leaves no row behind.
        adapter?.submitList(emptyList())
        refreshLayout?.isRefreshing = false
    }

    override fun showAlbumLeft(albumName : String) {
        Toast.makeText(requireContext(), getString(StringResIds.albumNameMessage, albumName), Toast.LENGTH_LONG)
            .show()
    }

    override fun showAlbumDeleted(albumName : String) {
        Toast.makeText(requireContext(), getString(StringResIds.albumDescriptionMessage, albumName), Toast.LENGTH_LONG)
            .show()
    }

    override fun showCreateAlbumError() {
        Toast.makeText(requireContext(), StringResIds.emptyStateMessage, Toast.LENGTH_LONG)
            .show()
    }

    override fun showCreateAlbumDialog() {
        // The dialog calls back onAlbumNameEntered only after its length check passes.
        CreateAlbumDialog.create(requireContext(),this)
            .show()
    }

    override fun showAlbumDetails(feedWeAlbum: FeedWeAlbum) {
        val detail = Intent(activity, FeedWeAlbumDetailActivity::class.java)
        detail.putExtra("extra_we_feed_album_view_model", feedWeAlbum)
        // Gives the extras the album class's own class loader, so the album object in them can be
        // unpacked.
        detail.setExtrasClassLoader(feedWeAlbum.javaClass.classLoader)
        // The result comes back to onActivityResult under DETAILS_REQUEST.
        startActivityForResult(detail, DETAILS_REQUEST)
    }

    override fun showError() {
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG)
            .show()
    }

    private fun showLoadError() {
        Toast.makeText(requireContext(), StringResIds.loadAlbumsError, Toast.LENGTH_LONG)
            .show()
        emptyView?.visibility = View.VISIBLE
    }

    override fun onAlbumNameEntered(name: String) {
        presenter?.createAlbum(name)
    }

    override fun reloadAlbums() {
        showRefreshing()
        // Turns full loading on, so every row bound after the refresh fetches its previews and
        // participants again, even if they are already cached on the item.
        adapter?.setLoadFullPictures(true)
        presenter?.refresh()
    }

    override fun showUsernameDialog() {
        // This fragment is passed twice, serving as both the submit listener and the cancel
        // listener.
        UsernameDialog.create(requireContext(), this, this)
            .show()
    }

    override fun showUsernameSaved() {
        Toast.makeText(requireContext(), StringResIds.albumEditorMessage, Toast.LENGTH_LONG)
            .show()
    }


    /**
     * Only the first call reaches the presenter. usernameChecked is never reset here, so later
     * calls do nothing for the lifetime of this fragment.
     */
    override fun refresh() {
        if (!usernameChecked) {
            presenter?.checkUsername()
            usernameChecked = true
        }
    }

    private fun showRefreshing() {
        refreshLayout?.isRefreshing = true
    }

    private fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    /**
     * Only records the dismissal for analytics; the presenter is not told.
     */
    override fun onCancel() {
        val params = linkedMapOf<String, String>()
        params[AnalyticsKey.KEY_REACTION.toString()] = "Cancelled out"
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.ALBUMS_PROMPTED_TO_ENTER_USERNAME.toString(), params
        )
    }

    override fun onWeAlbumClick(weAlbum: FeedWeAlbum) {
        presenter?.showAlbum(weAlbum)
    }


    protected override fun createPresenter(): WeAlbumFeedContract {
        val logger = AppDependencies.provideLogger()
        // requireActivity throws if the fragment is not attached. The username interactors and the
        // settings repository are built with the host activity's context.
        val context = requireActivity()
        return WeAlbumPresenter(
            logger, AppDependencies.provideLoadUsernameInteractor(context),
            AppDependencies.provideSaveUsernameInteractor(
                context
            ),
            AppDependencies.provideCreateWeAlbumInteractor(),
            AppDependencies.provideGetWeAlbumsInteractor(),
            AppDependencies.provideSettingsRepository(requireContext())
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (DETAILS_REQUEST == requestCode) {
            // Any result code from the detail screen, including a cancel, reloads the list with
            // full previews. The remove or leave result is handled after that.
            reloadAlbums()
            if (FeedWeAlbumDetailActivity.RESULT_ALBUM_REMOVE == resultCode) {
                // A missing album name extra becomes an empty string, so the presenter always
                // receives a non-null name.
                presenter?.onAlbumDeleted(
                    data?.getStringExtra("extra_album_name") ?: ""
                )
            }
            if (FeedWeAlbumDetailActivity.RESULT_ALBUM_LEFT == resultCode) {
                presenter?.onAlbumLeft(
                    data?.getStringExtra("extra_album_name") ?: ""
                )
            }
        } else if (USERNAME_DIALOG_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {
            // Runs only for USERNAME_DIALOG_REQUEST with RESULT_OK. Every request code still goes
            // on to super afterwards.
            presenter?.onUsernameSaved()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onClick(view: View?) {
        // Only a click on the create album button is acted on; a null view or any other id is
        // ignored.
        if (view != null && view.id == ViewIds.createAlbumButton) {
            AnalyticsTracker.notifyScreenView(AnalyticsEvent.ALBUMS_ACTION_WE_ALBUMS_CREATE_ALBUM.toString())
            presenter?.onCreateAlbumClicked()
        }
    }


    companion object {
        /**
         * Request codes for startActivityForResult. onActivityResult compares against them to tell
         * detail results from username results.
         */
        private const val DETAILS_REQUEST = 3001
        private const val USERNAME_DIALOG_REQUEST = 3002

    }


}
