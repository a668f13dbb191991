/*
 * Hosts the main screen, made of a bottom navigation bar whose selections become presenter calls
 * and a non-swipeable pager of three fragments that the presenter switches through navigateToTab.
 * The values 3 and 4 passed to navigateToTab launch the take-picture and order activities instead
 * of changing the page. LogoutViewModel sends activity-launch and login requests as one-shot
 * events. The presenter's notification events disable notifications on the settings page and
 * schedule DownloadRestorePicturesService. The remembered tab and the pager adapter state are
 * saved and restored across recreation.
 */
package nl.zalrenor.pym.presentation.main

import android.app.Activity
import android.app.AlertDialog
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import app.di.AppDependencies
import app.di.StringIds
import app.di.StringResIds
import app.di.ViewIds
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.ui.auth.MainBinding
import app.mainscreen.LogoutViewModel
import app.mainscreen.LogoutViewModelFactory
import app.mainscreen.MainActivityCommunicator
import app.mainscreen.MainPresenter
import app.mainscreen.MainViewEventHandler
import app.mainscreen.MainView
import app.mainscreen.ParentActivityCommunicator
import app.mainscreen.RatingDialog
import app.mainscreen.onRequestPermissionsResult
import app.mainscreen.requestNotificationPermission
import presentation.base.BaseActivity
import presentation.base.Event
import util.ActivityHelper
import permissions.dispatcher.PermissionRequest
import dialogs.MainDialogFragment
import nl.zalrenor.pym.presentation.login.launchLogin
import nl.zalrenor.pym.presentation.order.VelleZoActivity
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity
import nl.zalrenor.pym.utils.view.viewpager.NonSwipeableViewPager

class MainActivity : BaseActivity(), MainView, NavigationBarView.OnItemSelectedListener, ParentActivityCommunicator {

    /**
     * The presenter from BaseActivity is cast on every access, so every call through it is
     * null-safe and is skipped when there is no presenter.
     */
    private val mainPresenter get() = presenter as MainViewEventHandler?

    private val viewModel        by viewModels<LogoutViewModel> { LogoutViewModelFactory(this) }

    private lateinit var bottomNavigationView     : BottomNavigationView
    private lateinit var viewPager                : NonSwipeableViewPager

    /**
     * The adapter is built at field initialisation, so its fragment array exists before onCreate
     * assigns it to the pager.
     */
    private val  pagerAdapter  : MainPagerAdapter = MainPagerAdapter(supportFragmentManager)
    /**
     * This only holds a value until onCreate overwrites it from the saved state or from the
     * default tab id.
     */
    private var  selectedTab   : Int = 1

    override fun createPresenter(): MainViewEventHandler {
        val serviceProvider = AppDependencies
        return MainPresenter(
                serviceProvider.provideLogger(),
                serviceProvider.provideScheduleInteractor(context = this),
                serviceProvider.provideIsAlbumJoinedInteractor(context = this),
                serviceProvider.provideRestorePicturesAvailableInteractor(context = this),
                serviceProvider.provideShowPicturesPermissionInteractor(this),
                serviceProvider.provideSettingsRepository(context = this),
                serviceProvider.provideRestorePicturesInteractor(context = this)
        )
    }

    fun showToast() {
        Toast.makeText(this, StringResIds.mainTabVelleZoProductCustomizationSuccessDefaultCaption, Toast.LENGTH_LONG).show()
    }

    /**
     * The order album tab is never selected directly; it goes through the presenter, while every
     * other id changes the bottom bar selection and so fires onNavigationItemSelected.
     */
    override fun selectTab(tabId: Int) {
        if (tabId == ViewIds.bottomMenuTabVelleZo) {
            mainPresenter?.onPrintAlbumClicked()
        } else bottomNavigationView.selectedItemId = tabId
    }

    fun showToastNotice() {
        Toast.makeText(this, StringResIds.mainTabVelleZoProductCustomizationSuccessDefaultCaption, Toast.LENGTH_LONG).show()
    }

    fun grantPermission(request: PermissionRequest) {
        request.proceed()
    }

    fun onDataRefreshed() {
        // Empty implementation
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The key matches the one written in onSaveInstanceState; if nothing was saved, a null
        // state is passed on.
        pagerAdapter.restoreState(savedInstanceState.getParcelable<Parcelable>("bundle_main_fragment_pager_adapter_save_state"), MainPagerAdapter::class.java.classLoader)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val savedState = pagerAdapter.saveState()
        savedState?.let {
            outState.putParcelable("bundle_main_fragment_pager_adapter_save_state", it)
        }

        // This stores the bar's current item, which can be the order album or settings id, unlike
        // selectedTab.
        outState.putInt("bundle_selected_tab", bottomNavigationView.selectedItemId)
        super.onSaveInstanceState(outState)
    }
    

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes are 1001, so a result from
        // startActivityForResultFor(VelleZoActivity) also lands here.
        if (requestCode == TAB_DEFAULT_REQUEST_CODE) {
            // The bar selection returns to the last remembered tab, because returning true from
            // onNavigationItemSelected left the tapped item highlighted while the other activity
            // ran.
            bottomNavigationView.selectedItemId = selectedTab

            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, StringResIds.mainTabVelleZoProductCustomizationSuccessTitle, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<MainBinding>(this, StringIds.mainHeaderLogo)
        binding.setViewModel(viewModel)

        viewPager = binding.viewPager
        // The limit is 3 and the adapter has only three pages, so no page is ever out of range and
        // every page stays attached.
        viewPager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {}

            // Only fragments implementing Refreshable are refreshed when their page is selected;
            // the safe cast skips the others.
            override fun onPageSelected(position: Int) {
                val fragment = pagerAdapter.fragments[position]
                (fragment as? MainPagerAdapter.Refreshable)?.refresh()
            }
        })
        mainPresenter?.scheduleNotifications()
        bottomNavigationView = binding.navigation
        bottomNavigationView.setOnItemSelectedListener(this)
        // Give bottomNavigationView the navigation bar color
        bottomNavigationView.setBackgroundColor(window.navigationBarColor)

        // On a fresh start the value is bottomMenuTabDefault; after recreation it is whatever item
        // the bar had, which was saved at 212.
        selectedTab = savedInstanceState?.getInt("bundle_selected_tab", ViewIds.bottomMenuTabDefault) ?: ViewIds.bottomMenuTabDefault

        // Each event from the presenter's notification scheduler calls onPictureSyncRequested,
        // tied to this activity's lifecycle.
        mainPresenter?.notificationScheduler?.observeAndConsume(this, this::onPictureSyncRequested)
        mainPresenter?.checkAlbumJoined(selectedTab)
        if (intent.extras?.getBoolean("extra_app_is_out_dated") == true) {
            // The extra is removed before the dialog is shown, so later checks of this intent do
            // not find it again.
            intent.removeExtra("extra_app_is_out_dated")
            showOutdatedAppDialog()
        }
        // Both observers ignore events whose content was already handled.
        viewModel.status.observe(this, this::onActivityRequested)
        viewModel.result.observe(this, this::onLoginRequested)
        requestNotificationPermission()
        mainPresenter?.checkRatingPrompt()
    }

    /**
     * The cast throws if the page at index 2 does not implement MainActivityCommunicator.Fragment.
     * Notifications are disabled before the download job is scheduled.
     */
    private fun onPictureSyncRequested(unit: Unit) {
        // Page 2 is the settings page, the one that turns notifications off.
        val settingsFragment = pagerAdapter.fragments[2] as MainActivityCommunicator.Fragment

        settingsFragment.disableNotifications()

        // Start downloading pictures
        scheduleDownloadJob()
    }

    private fun scheduleDownloadJob() {
        val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val jobService = ComponentName(this, DownloadRestorePicturesService::class.java)
        // An override deadline of 0 makes the job due at once, with no other constraints set.
        jobScheduler.schedule(JobInfo.Builder(DownloadRestorePicturesService.getJobId(), jobService)
                .setOverrideDeadline(0)
                .build())
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, not only on the first start.
        mainPresenter?.checkRestoredAlbum()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The order album and settings items are not remembered as the selected tab
        if (item.itemId != ViewIds.bottomMenuTabVelleZo && item.itemId != ViewIds.bottomMenuTabSettings) {
            selectedTab = item.itemId
        }

        // Ids that match no branch do nothing, but they still fall through to return true.
        when (item.itemId) {
            ViewIds.bottomMenuTabVelleZo ->
                mainPresenter?.onPrintAlbumClicked()
            ViewIds.bottomMenuTabSettings ->
                mainPresenter?.showSettingsTab()
            ViewIds.bottomMenuTabDefault     ->
                mainPresenter?.showHomeTab()
            ViewIds.bottomMenuTabOrder    ->
                mainPresenter?.showAlbumTab()
            ViewIds.bottomMenuTabAccount     ->
                mainPresenter?.onAccountSettingsClicked()
        }

        // Returning true makes the bar show the tapped item as selected, including the order album
        // item.
        return true
    }

    private fun openTakePicture() {
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.EXTRA_PICTURE_TAKEN_DETECTED_EXTRA_PICTURE_TAKEN.toString())
        val intent = Intent(this, TakePictureActivity::class.java)
        // The flag tells TakePictureActivity this is the second picture moment.
        intent.putExtra("extra_second_picture_moment", true)
        startActivity(intent)
    }

    /**
     * tabId here is a page index, not a menu item id. For example, navigateToTab(1) shows
     * WeAlbumFeedFragment at once, without a scroll animation.
     */
    override fun navigateToTab(tabId: Int) {
        when (tabId) {
            3 -> openTakePicture()
            4 -> {
                val intent = Intent(this, VelleZoActivity::class.java)
                // The result comes back to onActivityResult under TAB_DEFAULT_REQUEST_CODE.
                startActivityForResult(intent, TAB_DEFAULT_REQUEST_CODE)
            }
            else -> viewPager.setCurrentItem(tabId, false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The results are forwarded with only the request code and the grant results.
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun showPermissionsDialog() {
        val factory = MainDialogFragment.DialogFactory
        val dialog = factory.create()
        dialog.show(supportFragmentManager, "dialog")
    }

    override fun selectLastTab() {
        // Setting the bar to the order tab fires onNavigationItemSelected, which calls
        // showAlbumTab on the presenter.
        selectTab(ViewIds.bottomMenuTabOrder)
    }

    override fun signOut() {
        viewModel.logout()
    }

    override fun showRatingDialog() {
        RatingDialog(this).show()
    }



    /**
     * A null content means the event was already handled, so nothing is launched.
     */
    private fun onActivityRequested(eventResult: Event<Class<*>>) {
        val targetActivity = eventResult.getContentIfNotHandled()
        targetActivity?.let {
            startActivityForResultFor(it)
        }
    }

    private fun onLoginRequested(eventResult: Event<Unit>) {
        if (eventResult.getContentIfNotHandled() != null) {
            launchLogin()
        }
    }

    private fun startActivityForResultFor(targetActivity: Class<*>) {
        // Only VelleZoActivity gets a real request code. A negative code makes
        // startActivityForResult behave like startActivity, with no result delivered.
        val requestCode = when (targetActivity) {
            VelleZoActivity::class.java -> REQUEST_CODE_ORDER_ALBUM
            else -> -1
        }
        val intent = Intent(this, targetActivity)
        startActivityForResult(intent, requestCode)
    }

    private fun showOutdatedAppDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(StringResIds.mainForceUpdateDialogTitle)
        alertDialogBuilder.setMessage(StringResIds.mainForceUpdateDialogText)
        alertDialogBuilder.setPositiveButton(StringResIds.mainForceUpdateDialogUpdateButton) { _, _ -> ActivityHelper.openGooglePlay(this@MainActivity) }
        // With a null listener, the negative button only closes the dialog.
        alertDialogBuilder.setNegativeButton(StringResIds.mainForceUpdateDialogExitButton, null)
        alertDialogBuilder.show()
    }

    companion object {
        private const val REQUEST_CODE_ORDER_ALBUM = 1001
        /**
         * Matched to the three pages of MainPagerAdapter.
         */
        private const val OFFSCREEN_PAGE_LIMIT     = 3
        private const val TAB_DEFAULT_REQUEST_CODE = 1001
    }
}
