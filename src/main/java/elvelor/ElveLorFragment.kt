/*
 * Shows the public picture feed as a grid with pull-to-refresh, an empty-state text and error
 * toasts, and acts as the view for ElveLorPresenterImpl. A swipe, or a result from the detail
 * screen, calls presenter.refresh(). The presenter answers with showPictors followed by
 * hideEmptyState, or with showError. A tap on a cell sends the adapter's current list and the
 * tapped position to the presenter, which calls back showPictorDetail to open the detail screen.
 * The adapter is created in onCreateView, so the view callbacks that use it rely on onCreateView
 * having run first.
 */
package elvelor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.di.AppDependencies
import app.di.ColorIds
import app.di.StringIds
import app.di.StringResIds
import app.di.ViewIds
import presentation.base.BaseFragment
import nl.zalrenor.pym.domain.model.PublicPicture
import nl.zalrenor.pym.presentation.detail_picture.ispublic.DetailPublicPictureActivity
import nl.zalrenor.pym.utils.view.recyclerview.PYMGridLayoutManager

class ElveLorFragment : BaseFragment<ElveLorView, ElveLorPresenter>(), ElveLorView, PublicPictureAdapter.OnPictureClickListener {

    /**
     * Casts the base class's presenter with a nullable cast, so every presenter call below is
     * silently skipped while none is attached.
     */
    private val presenter: ElveLorPresenter?
        get() = getPresenter() as ElveLorPresenter?

    private lateinit var adapter: PublicPictureAdapter

    /**
     * Views are assigned in onCreateView and always accessed with ?., so callbacks arriving
     * without a view hierarchy do nothing.
     */
    private var swipeRefresh: SwipeRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(StringIds.fragmentElveLor, container, false)

        swipeRefresh = view.findViewById(ViewIds.swipeRefresh)
        swipeRefresh?.setColorSchemeColors(ContextCompat.getColor(requireActivity(), ColorIds.swipeRefreshColor))
        swipeRefresh?.setOnRefreshListener { refreshFeed() }
        emptyView = view.findViewById(ViewIds.emptyText)
        adapter = PublicPictureAdapter(this)

        recyclerView = view.findViewById(ViewIds.recyclerView)
        recyclerView?.layoutManager = PYMGridLayoutManager()
        recyclerView?.adapter = adapter

        AnalyticsTracker.notifyScreenView(AnalyticsEvent.PUBLIC_SCREENVIEW_PUBLIC_ALBUM.toString())

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 matches the startActivityForResult call in showPictorDetail. Only result
        // code 10 from that screen reloads the feed; any other result is ignored.
        if (requestCode == 1 && resultCode == 10) {
            presenter?.refresh()
        }
    }

    override fun onPictureClick(position: Int) {
        // Passes the adapter's own current list, so the clicked position indexes the same list
        // that is on screen.
        presenter?.onPictureClicked(adapter.getPictures(), position)
    }

    override fun createPresenter(): ElveLorPresenter {
        return ElveLorPresenterImpl(AppDependencies.provideSchedulerProvider(), AppDependencies.provideGetPublicFeedPicturesInteractor())
    }

    /**
     * The differ applies the new list asynchronously, but the refresh spinner is stopped right
     * away.
     */
    override fun showPictors(pictures: List<PublicPicture>) {
        adapter.submitPictures(pictures)
        swipeRefresh?.isRefreshing = false
    }

    override fun showPictorDetail(pictures: List<PublicPicture>, index: Int) {
        val intent = Intent(activity, DetailPublicPictureActivity::class.java)

        // Copies into an ArrayList because putParcelableArrayListExtra only accepts that type;
        // this requires PublicPicture to be Parcelable.
        val feedPictures = ArrayList(pictures)
        intent.putParcelableArrayListExtra("extra_picture_picture_view_model", feedPictures)
        intent.putExtra("extra_detail_picture_index", index)

        startActivityForResult(intent, 1)
    }

    /**
     * Leaves whatever list the adapter already holds, and shows the empty text on every error,
     * even if pictures are still visible.
     */
    override fun showError() {
        Toast.makeText(requireContext(), StringResIds.errorMessage, Toast.LENGTH_LONG).show()
        emptyView?.visibility = View.VISIBLE
        swipeRefresh?.isRefreshing = false
    }

    override fun hideEmptyState() {
        emptyView?.visibility = View.GONE
    }

    private fun refreshFeed() {
        presenter?.refresh()
    }

    companion object {
    }
}
