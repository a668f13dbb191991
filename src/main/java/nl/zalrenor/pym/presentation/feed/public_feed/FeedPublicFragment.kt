/*
 * Shows the public picture feed in a pull-to-refresh grid, driven by a presenter created from
 * AppComponent. The presenter reports results through the view methods: pictures go to the
 * adapter, errors show a snackbar and the empty view, and both stop the refresh spinner. A tap
 * sends the adapter's current list and index to the presenter, and showPictorDetail opens the
 * detail activity with that list. When the detail activity finishes with result code 10, the feed
 * is refreshed.
 */
package nl.zalrenor.pym.presentation.feed.public_feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import me.moop.roomforthought.R
import nl.zalrenor.pym.AppComponent
import analytics.AnalyticsTracker as Analytics
import analytics.AnalyticsEvent
import nl.zalrenor.pym.domain.model.PublicPicture
import elvelor.ElveLorPresenterImpl as FeedPublicPresenter
import elvelor.ElveLorPresenterImpl as FeedPublicPresenterImpl
import elvelor.ElveLorView as FeedPublicView
import elvelor.PublicPictureAdapter as FeedPublicAdapter
import nl.zalrenor.pym.presentation.base.BaseFragment
import nl.zalrenor.pym.presentation.detail_picture.ispublic.DetailPublicPictureActivity
import nl.zalrenor.pym.utils.view.recyclerview.PYMGridLayoutManager
import java.util.ArrayList

class FeedPublicFragment : BaseFragment<FeedPublicView, FeedPublicPresenter>(), FeedPublicView, FeedPublicAdapter.OnPictureClickListener {

    /**
     * Recreated in each onCreateView; view callbacks before that throw.
     */
    private lateinit var feedPublicAdapter: FeedPublicAdapter
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var emptyView: TextView? = null
    private var recyclerView : RecyclerView? = null

    // ----------------------------------- //
    // Region: FeedPublicView
    // ----------------------------------- //

    override fun showError() {
        // Attached to the activity's root content view, so the snackbar shows regardless of this
        // fragment's own layout.
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                R.string.general_no_internet_error_message, Snackbar.LENGTH_LONG)
                .show()
        emptyView?.visibility = View.VISIBLE
        // Stops the pull-to-refresh spinner so a failed refresh does not spin forever.
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun showPictors(pictures: List<PublicPicture>) {
        feedPublicAdapter.submitPictures(pictures)
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun hideEmptyState() {
        emptyView?.visibility = View.GONE
    }

    override fun onPictureClick(index: Int) {
        // Passes the adapter's full list so the detail screen can page through the same pictures
        // the grid shows.
        presenter?.onPictureClicked(feedPublicAdapter.getPictures(), index)
    }

    override fun showPictorDetail(pictures: List<PublicPicture>, index: Int) {
        val intent = Intent(activity, DetailPublicPictureActivity::class.java)
        // Copied into an ArrayList because the Intent extra API accepts only that type, and the
        // pictures must be Parcelable.
        intent.putParcelableArrayListExtra("extra_picture_picture_view_model", ArrayList(pictures))
        intent.putExtra("extra_detail_picture_index", index)
        // Request code 1 is checked in onActivityResult to decide whether to refresh.
        startActivityForResult(intent, 1)
    }

    // ----------------------------------- //
    // Region: FeedPublicFragment
    // ----------------------------------- //

    override fun createPresenter(): FeedPublicPresenter {
        val schedulerProvider = AppComponent.provideSchedulerProvider()
        val getPublicFeedPicturesInteractor = AppComponent.provideGetPublicFeedPicturesInteractor()
        return FeedPublicPresenterImpl(schedulerProvider, getPublicFeedPicturesInteractor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_feed_public, container, false)
        swipeRefreshLayout = view.findViewById(R.id.public_feed_swipe_refresh_layout)
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
        swipeRefreshLayout?.setOnRefreshListener {
            // The spinner is cleared again by showPictors or showError.
            presenter?.refresh()
        }
        emptyView = view.findViewById(R.id.tv_feed_public_no_feed)

        feedPublicAdapter = FeedPublicAdapter(this)
        recyclerView = view.findViewById(R.id.rcv_feed_public)
        val layoutManager = PYMGridLayoutManager()
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = feedPublicAdapter

        // Logged on every view creation, not on each time the fragment becomes visible.
        Analytics.notifyScreenView(AnalyticsEvent.PUBLIC_SCREENVIEW_PUBLIC_ALBUM.toString())

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match: for example, a result of 10 from another request code, or any
        // other result from request 1, causes no refresh.
        if (requestCode == 1 && resultCode == 10) {
            presenter?.refresh()
        }
    }
    companion object {
        private val TAG = FeedPublicFragment::class.java.simpleName
    }
}
