/*
 * Shows an album's pictures in a three-column grid, page by page, and reports the user's picks and
 * taps on the next button to the hosting activity. A presenter built from AppComponent
 * dependencies drives the view. On each resume it is bound to the album the host returns from
 * getSelection, and it then calls showPictures for a fresh list and appendPictures for later
 * pages. Scrolling near the end, through the listener set in showPictures, asks the presenter for
 * more. The host must implement OnImageSelectedListener, which receives selection changes and the
 * next tap.
 */
package nl.zalrenor.pym.presentation.order.selection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.moop.roomforthought.R
import nl.zalrenor.pym.AppComponent
import util.DpConverter as DisplayHelper
import nl.zalrenor.pym.presentation.base.BaseFragment
import app.spacing.SpacingDecoration as SpacingItemDecoration
import app.vellezo.PictureAdapter as ImageAdapter
import app.vellezo.VelleZoPresenter as VelleZoSelectPresenter
import app.vellezo.VelleZoPresenter as VelleZoSelectPresenterImpl
import app.vellezo.VelleZoViewContract as VelleZoSelectView
import com.bumptech.glide.Glide as ImageLoader
import scroll.EndlessScrollListener
import scroll.LoadMoreListener as OnLoadMoreListener
import viewmodel.OrderAlbumViewModel as AlbumSpec
import viewmodel.PictureViewModel as OrderImage

class VelleZoSelectImagesFragment :
    BaseFragment<VelleZoSelectView, VelleZoSelectPresenter>(),
    VelleZoSelectView, ImageAdapter.OnPictureClickListener, View.OnClickListener {

    /**
     * Both are set in onCreateView and are null before then, so every use goes through a safe
     * call.
     */
    private var adapter: ImageAdapter? = null
    private var recyclerView: RecyclerView? = null

    companion object Factory {
        fun newInstance(): Fragment {
            return VelleZoSelectImagesFragment()
        }
    }

    // Releases the image load of a holder that is being recycled
    private fun clearRecycledImage(holder: RecyclerView.ViewHolder) {
        if (holder is ImageAdapter.PictureViewHolder) {
            ImageLoader.with(requireActivity()).clear(holder.thumbnail)
        }
    }

    interface OnImageSelectedListener {
        fun getSelection(): AlbumSpec
        fun onImagesSelected(images: List<OrderImage>)
        fun onNextClicked()
    }

    private fun setupGridLayout() {
        val layoutManager = GridLayoutManager(activity, 3)
        recyclerView?.layoutManager = layoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With no adapter the comparison null == 0 is false, so every position takes a single
            // cell.
            override fun getSpanSize(position: Int): Int {
                // Items of view type 0 take the full row
                return if (adapter?.getItemViewType(position) == 0) {
                    3
                } else {
                    1
                }
            }
        }
    }

    override fun createPresenter(): VelleZoSelectPresenter {
        // The dependencies come from the AppComponent singleton rather than being passed into the
        // fragment.
        return VelleZoSelectPresenterImpl(
            AppComponent.instance.provideSchedulerProvider(),
            AppComponent.instance.provideGetWeAlbumImagesInteractor()
        )
    }

    private lateinit var onFragmentInteractionListener: OnImageSelectedListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throwing on attach ensures the lateinit listener is set before onResume or onClick read
        // it.
        if (context !is OnImageSelectedListener) throw RuntimeException(
            context.toString()
                    + " must implement OnFragmentInteractionListener"
        )

        onFragmentInteractionListener = context
    }

    override fun onClick(v: View?) {
        // Only the next button is handled; a null view or any other id does nothing.
        when (v?.id) {
            R.id.btn_next -> {
                onFragmentInteractionListener.onNextClicked()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_order_album_image_selection, container, false)

        view.findViewById<Button>(R.id.btn_next).setOnClickListener(this)

        recyclerView = view.findViewById(R.id.rcv_order_album_picture_overview)
        adapter = ImageAdapter(this)

        recyclerView?.also {
            it.adapter = adapter
            it.addItemDecoration(SpacingItemDecoration(DisplayHelper.dpToPx(4)))
            // Runs for each holder the list recycles, so thumbnails of rows that leave the screen
            // stop loading.
            it.setRecyclerListener {
                clearRecycledImage(it)
            }
            it.setHasFixedSize(true)
        }

        // Runs after recyclerView and adapter are assigned, because it sets the layout manager on
        // the first and its span lookup reads the second.
        setupGridLayout()

        return view
    }

    override fun onResume() {
        super.onResume()

        // Rebinds on every resume, so the presenter gets the host's current selection each time
        // the screen returns.
        presenter?.bindVelleZo(onFragmentInteractionListener.getSelection())
    }

    /**
     * A null list is dropped without notifying the host.
     */
    override fun onSelectionChanged(images: List<OrderImage>?) {
        images?.also {
            onFragmentInteractionListener.onImagesSelected(it)
        }
    }

    override fun appendPictures(images: List<OrderImage>) {
        // Hands the adapter a copy, so later changes to the caller's list do not reach it.
        adapter?.addPictures(ArrayList(images))
    }

    override fun showPictures(images: List<OrderImage>) {
        // An empty page registers no load-more listener, so it triggers no further paging from
        // this call. The listener of an earlier call is replaced, not added to.
        if (images.isNotEmpty()) {
            recyclerView?.clearOnScrollListeners()
            recyclerView?.addOnScrollListener(EndlessScrollListener(object :
                OnLoadMoreListener {
                override fun onLoadMore() {
                    presenter?.loadMore()
                }
            }, 6))
        }
        adapter?.setPictures(ArrayList(images))
    }
}
