/*
 * Runs MainActivity under Robolectric with BackendRule signed in as a test user, covering the
 * bottom bar, the restore download job, sign-out, the rating prompt and the outdated-app dialog.
 * start builds and sets up an activity with an optional Intent and then idles the main looper; tap
 * clicks a view and idles again. nextStarted waits for the next started Intent and passes over the
 * notification permission request, so assertions see the screen that the action opened.
 */
package nl.zalrenor.pym.presentation.main

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.job.JobScheduler
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import androidx.preference.Preference
import androidx.viewpager.widget.ViewPager
import app.di.AppDependencies
import app.settings.LocalSettings
import app.usecase.SyncPicturesUseCase
import app.usecase.SavePictureUseCase
import com.google.firebase.auth.FirebaseAuth
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitValue
import nl.zalrenor.pym.presentation.login.LoginActivity
import nl.zalrenor.pym.presentation.menu.settings.SettingsFragment
import nl.zalrenor.pym.presentation.menu.support.SupportActivity
import nl.zalrenor.pym.presentation.order.VelleZoActivity
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainTest {
    @get:Rule
    val backend = BackendRule("main-user")
    private val context get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails with "timed out" when awaitValue gives null.
     */
    private fun <T : Any> waitFor(what: () -> T?): T = awaitValue(value = what) ?: throw AssertionError("timed out")

    private fun start(intent: Intent = Intent(context, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    private fun tap(activity: MainActivity, item: Int) {
        activity.findViewById<View>(item).performClick()
        idle()
    }

    /** The next screen started, past the notification permission request the main screen makes. */
    private fun nextStarted(activity: MainActivity): Intent = waitFor {
        // takeIf gives null for the permission request, so waitFor keeps polling past it; that
        // Intent is still taken off the queue.
        shadowOf(activity).nextStartedActivity?.takeIf { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
    }

    @Test
    fun theBottomBarChangesPage() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(0, pager.currentItem)

        // The tabs map to pages: order to 1, account to 2, default back to 0.
        tap(activity, R.id.bottomMenuTabOrder)
        assertEquals(1, pager.currentItem)
        tap(activity, R.id.bottomMenuTabAccount)
        assertEquals(2, pager.currentItem)
        tap(activity, R.id.bottomMenuTabDefault)
        assertEquals(0, pager.currentItem)

        // The camera item opens the camera; the order item opens the order flow for a result.
        tap(activity, R.id.bottomMenuTabSettings)
        val camera = nextStarted(activity)
        assertEquals(TakePictureActivity::class.java.name, camera.component!!.className)
        // The camera opened from this tab carries extra_second_picture_moment set to true.
        assertTrue(camera.getBooleanExtra("extra_second_picture_moment", false))
        tap(activity, R.id.bottomMenuTabVelleZo)
        // Read without waiting, because the start for result happens inside the idled click.
        val order = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VelleZoActivity::class.java.name, order.intent.component!!.className)
        // Answering the order flow with RESULT_OK shows the success toast and leaves the pager on
        // page 0.
        shadowOf(activity).receiveResult(order.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(activity.getString(R.string.mainTabVelleZoProductCustomizationSuccessTitle), ShadowToast.getTextOfLatestToast())
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun restoredPicturesScheduleTheirDownload() {
        // A picture backed up from another device: this one has no local pictures yet.
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "dir/a.jpg", 0, 1_700_000_000_000))
            .blockingGet()
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        AppDependencies.providePictureRepository(context).deletePictureFolders().blockingAwait()

        val scheduler = start().getSystemService(JobScheduler::class.java)
        // Polls because the job is scheduled after MainActivity's asynchronous work; it is looked
        // up by DownloadRestorePicturesService.getJobId.
        val job = waitFor { scheduler.getPendingJob(DownloadRestorePicturesService.getJobId()) }
        assertEquals(DownloadRestorePicturesService::class.java.name, job.service.className)
    }

    @Test
    fun signOutReturnsToLogin() {
        val activity = start()
        tap(activity, R.id.bottomMenuTabAccount)
        // single() throws unless exactly one SettingsFragment is attached once the account tab is
        // shown.
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        settings.findPreference<Preference>(activity.getString(R.string.key_sign_out))!!.performClick()
        idle()
        // The sign-out preference opens a confirmation dialog, and its positive button confirms
        // the sign-out.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()

        assertEquals(LoginActivity::class.java.name, nextStarted(activity).component!!.className)
        // Signing out also clears FirebaseAuth's current user.
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    /** The tenth upload without an earlier prompt shows the rating dialog on the main screen. */
    private fun rate(stars: Float): Intent {
        // The prompted flag is cleared and the count set to 10 on every call, so rate can run
        // twice in one test, each time on a fresh MainActivity.
        LocalSettings(context).saveRatingPrompted(false).blockingAwait()
        LocalSettings(context).saveRatingUploadCount(10).blockingAwait()
        val activity = start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The star count set before the action button decides where the button leads.
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = stars
        dialog.findViewById<View>(R.id.actionButton).performClick()
        return nextStarted(activity)
    }

    @Test
    fun fiveStarsOpenTheStoreAndTwoOpenSupport() {
        assertEquals("market://details?id=nl.zalrenor.pym", rate(5f).dataString)
        // Two stars lead to SupportActivity instead of the store.
        assertEquals(SupportActivity::class.java.name, rate(2f).component!!.className)
    }

    @Test
    fun theOutdatedDialogShowsWhenTheFlagIsSet() {
        // With extra_app_is_out_dated set to true, starting shows the update dialog at once.
        val activity = start(Intent(context, MainActivity::class.java).putExtra("extra_app_is_out_dated", true))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.mainForceUpdateDialogTitle), shadowOf(dialog).title.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button opens the same store page as five stars.
        assertEquals("market://details?id=nl.zalrenor.pym", nextStarted(activity).dataString)
    }
}
