/*
 * Hosts the picture grid: it inflates the layout, wires a three-column grid whose header spans the
 * row, and forwards taps on the order button and selection changes to the host activity. On each
 * resume it hands the activity's album to the presenter, which calls back showPictures for a first
 * page or appendPictures for later ones. Scrolling near the end of a non-empty first page asks the
 * presenter for more.
 */
package app.vellezo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.di.LayoutIds
import app.di.ViewIds
import com.bumptech.glide.Glide
import viewmodel.OrderAlbumViewModel
import viewmodel.PictureViewModel
import util.DpConverter
import presentation.base.BaseFragment
import scroll.EndlessScrollListener
import scroll.LoadMoreListener
import app.spacing.SpacingDecoration

class VelleZoFragment : BaseFragment<VelleZoViewContract, VelleZoPresenterContract>(), VelleZoViewContract, PictureAdapter.OnPictureClickListener, View.OnClickListener {
    /**
     * Assigned in onAttach; the host must implement the interface or attaching fails.
     */
    private lateinit var onFragmentInteractionListener: FragmentInteractionListener

    private var adapter: PictureAdapter? = null
    private var recyclerView: RecyclerView? = null

    companion object {
        private const val GRID_COLUMNS = 3

        fun newInstance(): Fragment = VelleZoFragment()
    }

    interface FragmentInteractionListener {
        val velleZo: OrderAlbumViewModel
        fun onOrderRequested()
        fun onPicturesSelected(pictures: List<PictureViewModel>)
    }

    override fun createPresenter(): VelleZoPresenterContract =
            VelleZoPresenter(
                    AppDependencies.provideSchedulerProvider(),
                    AppDependencies.provideGetWeAlbumImagesInteractor()
            )

    private fun setupGrid() {
        val layoutManager = GridLayoutManager(activity, GRID_COLUMNS)

        this.recyclerView?.layoutManager = layoutManager

        // The header spans the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Zero is the adapter's header type, so position 0 takes all 3 columns and
                // pictures fill the rows below three at a time.
                return if (adapter?.getItemViewType(position) == 0)
                    GRID_COLUMNS
                else
                    1
            }
        }
    }

    override fun appendPictures(images: List<PictureViewModel>) {
        // Pages arriving before showPictures are dropped by the adapter, since it has no list to
        // append to yet.
        adapter?.addPictures(ArrayList(images))
    }

    override fun showPictures(images: List<PictureViewModel>) {
        if (images.isNotEmpty()) {
            // Paging is attached only when the first page has pictures, so an empty album never
            // asks for more. The listener of an earlier call is replaced, not added to.
            recyclerView?.clearOnScrollListeners()
            recyclerView?.addOnScrollListener(EndlessScrollListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    (getPresenter() as VelleZoPresenterContract?)?.loadMore()
                }
            }, 6))
        }
        // The list is replaced even when empty, which clears pictures shown before.
        adapter?.setPictures(ArrayList(images))
    }


    override fun onSelectionChanged(pictures: List<PictureViewModel>?) {
        // A null list means the adapter had no pictures, so the host is not told.
        if (pictures != null) {
            onFragmentInteractionListener.onPicturesSelected(pictures)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VelleZoFragment.FragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Other views handed to this listener are ignored.
            ViewIds.orderButton -> onFragmentInteractionListener.onOrderRequested()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutIds.velleZoFragment, container, false)
                .apply {
                    findViewById<Button>(ViewIds.orderButton).setOnClickListener(this@VelleZoFragment)
                    recyclerView = findViewById(ViewIds.picturesList)
                    // The fragment is the adapter's selection listener, so taps reach
                    // onSelectionChanged.
                    adapter = PictureAdapter(this@VelleZoFragment)
                    recyclerView?.adapter = adapter
                    recyclerView?.addItemDecoration(SpacingDecoration(DpConverter.toPx(4)))
                    // Cancel the image load of recycled picture cells
                    recyclerView?.setRecyclerListener { holder ->
                        val viewHolder = (holder as? PictureAdapter.PictureViewHolder)
                        // Header holders fail the cast and are skipped, as they load no image.
                        viewHolder?.let { Glide.with(requireActivity()).clear(it.thumbnail) }
                    }
                    recyclerView?.setHasFixedSize(true)
                }

        // Runs after the view is inflated, since it installs the layout manager on the
        // recyclerView found there.
        setupGrid()

        return view
    }

    override fun onResume() {
        // Binding on every resume lets the presenter reuse a loaded album instead of fetching it
        // again.
        super.onResume()
        (getPresenter() as VelleZoPresenterContract?)?.bindVelleZo(onFragmentInteractionListener.velleZo)
    }
}
