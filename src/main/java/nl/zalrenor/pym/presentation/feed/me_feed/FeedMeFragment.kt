/*
 * Shows the user's own pictures in a grid and routes user actions to a presenter built from
 * AppDependencies. On each resume the presenter is asked to load pictures, and results come back
 * through the FeedMeView methods, which fill the adapter, toggle the take-picture menu item or
 * show a permission dialog. Taps on grid items go from the adapter to the presenter, which decides
 * whether to open the detail screen. The adapter is created in onCreateView and released in
 * onDestroyView, so view callbacks must only arrive while a view exists.
 */
package nl.zalrenor.pym.presentation.feed.me_feed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker as Analytics
import analytics.AnalyticsEvent
import app.di.AppDependencies
import app.di.LayoutIds
import app.di.StringResIds
import app.di.StyleIds
import app.di.ViewIds
import nl.zalrenor.pym.domain.model.MePicture
import presentation.base.BaseFragment
import nl.zalrenor.pym.presentation.detail_picture.me.DetailMePictureActivity
import nl.zalrenor.pym.utils.view.recyclerview.PYMGridLayoutManager

/**
 * Grid of the user's own pictures. The take-picture item reaches the hosting activity when it
 * implements OnFragmentInteractionListener.
 */
class FeedMeFragment : BaseFragment<FeedMeView, FeedMePresenter>(), FeedMeView, FeedMeAdapter.Listener {

    /**
     * Narrows the base class presenter to this fragment's type; it is null whenever the base has
     * no presenter, so every call through it is skipped rather than crashing.
     */
    private val presenter: FeedMePresenter?
        get() = getPresenter() as FeedMePresenter?

    private var fragmentListener: OnFragmentInteractionListener? = null

    private lateinit var feedMeAdapter: FeedMeAdapter

    // The take-picture menu item is only shown when the last picture was not taken today
    private var isNotToday: Boolean = false

    /**
     * Only forwards the grid index; opening the detail screen is left to the presenter.
     */
    override fun onPictureSelected(index: Int) {
        presenter?.onPictureClicked(index)
    }

    override fun onDateLoaded(date: Long) {
        // A date from any earlier day gives true, for example yesterday's picture makes the
        // take-picture item visible.
        isNotToday = !DateUtils.isToday(date)
        // Invalidating the menu makes the framework call onCreateOptionsMenu again, which reads
        // the updated flag.
        activity?.invalidateOptionsMenu()
    }

    override fun showPictures(pictures: List<MePicture>) {
        // Copied into a mutable list for the adapter; calling this before onCreateView throws,
        // because feedMeAdapter is still uninitialized.
        feedMeAdapter.setPictures(pictures.toMutableList())
    }

    override fun openPictureDetail(index: Int) {
        val intent = Intent(activity, DetailMePictureActivity::class.java)
        // The detail activity receives only an index, not the picture list.
        intent.putExtra("extra_detail_picture_index", index)
        startActivity(intent)
    }

    override fun showPermissionError() {
        FeedMeFragment.PermissionErrorAlertDialogFragment.newInstance().show(parentFragmentManager, "dialog")
    }

    // Fragment specific

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe cast, so a host that does not implement the interface leaves this null and
        // take-picture requests reach only the presenter.
        fragmentListener = context as? OnFragmentInteractionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's menu callbacks are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isNotToday) {
            inflater.inflate(StyleIds.menuMeFeed, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragmentFeedMe, container, false)

        feedMeAdapter = FeedMeAdapter(this)
        val rcvFeed = view.findViewById<RecyclerView>(ViewIds.rcv_feed_me)
        val layoutManager = PYMGridLayoutManager()
        rcvFeed.layoutManager = layoutManager
        rcvFeed.adapter = feedMeAdapter

        return view
    }

    override fun onDestroyView() {
        // Released before super so the adapter stops its work while the view hierarchy still
        // exists; a fresh adapter is made on the next onCreateView.
        feedMeAdapter.release()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.action_take_picture) {
            // Both the presenter and the host activity are notified of the same tap.
            presenter?.onTakePictureClicked()
            fragmentListener?.onTakePictureRequested()
        }
        // Returns the base result even when the item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so pictures are refreshed after returning from the camera or the
        // detail screen.
        presenter?.loadPictures()
    }

    override fun onStart() {
        super.onStart()
        Analytics.notifyScreenView(AnalyticsEvent.ME_YOUR_PHOTOS_SCREENVIEW_ME_ALBUM.toString())
    }

    override fun createPresenter(): FeedMePresenter {
        // requireContext throws if the fragment is not attached, so the presenter can only be
        // created while attached.
        return FeedMePresenterImpl(AppDependencies.provideSchedulerProvider(),
            AppDependencies.provideGetAllMePicturesInteractor(requireContext()),
            AppDependencies.provideShowPicturesPermissionInteractor(requireContext()))
    }

     fun reloadPictures() {
        presenter?.reloadPictures()
    }

    interface OnFragmentInteractionListener {
        fun onTakePictureRequested()
    }

    class PermissionErrorAlertDialogFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The positive button opens the system app details screen for this package, where the
            // user can grant permissions.
            return AlertDialog.Builder(requireContext())
                .setTitle(StringResIds.me_feed_permission_error_title)
                .setMessage(StringResIds.me_feed_permission_error_message)
                .setPositiveButton(StringResIds.me_feed_permission_error_button) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                        requireContext().packageName, null))
                    // Needed because the intent may be started outside an activity task stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                .create()
        }

        companion object {
            fun newInstance(): FeedMeFragment.PermissionErrorAlertDialogFragment {
                return FeedMeFragment.PermissionErrorAlertDialogFragment()
            }
        }
    }
}
