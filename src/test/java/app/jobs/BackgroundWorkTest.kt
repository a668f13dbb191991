/*
 * Runs the app's background work end to end against the replacement server on port 8089 and a test
 * WorkManager, using the real dependency container. Pictures are taken through the camera's save
 * interactor. Each test then drives one entry point (the splash launch, the restore job service,
 * the daily reminder worker or the boot broadcast) and waits on the main looper for the effect to
 * show in the database, on the server, in notifications or in WorkManager. Sign-in goes through
 * FirebaseAuth and is cleared after every test, and the server is stopped, so no test inherits
 * another's account.
 */
package app.jobs

import nl.zalrenor.pym.signIn
import nl.zalrenor.pym.awaitTrue
import ReplacementServer
import android.Manifest
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import android.os.SystemClock
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di.AppDependencies
import app.notifications.DailyNotificationScheduler
import app.usecase.SyncPicturesUseCase
import app.usecase.RestorePicturesUseCase
import app.usecase.HasRestorePicturesUseCase
import app.usecase.PictureDateRangeUseCase
import app.usecase.SavePictureUseCase
import com.google.firebase.auth.FirebaseAuth
import nl.zalrenor.pym.presentation.main.DownloadRestorePicturesService
import nl.zalrenor.pym.presentation.pic_your_moment.BootService
import nl.zalrenor.pym.presentation.pic_your_moment.MyService
import nl.zalrenor.pym.presentation.splash.SplashActivity
import nl.zalrenor.pym.presentation.splash.launchSplash
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import usecase.UseCase

/** The background work: sync job, restore download, daily reminder and its re-scheduling at boot. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: ReplacementServer

    @Before
    fun start() {
        // Robolectric installs no content providers, so WorkManager's start-up provider does not run.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        // Robolectric's clock starts at the epoch; the app compares stored moments with today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Each test starts a new server here and stops it in stop.
        server = ReplacementServer.start(8089)
    }

    @After
    fun stop() {
        // Signing out after each test means the next one starts signed out, whatever account this
        // one used.
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    private fun takePicture(fileName: String, takenAt: Long) {
        // This uses the same interactor as the camera, with a small 8x8 bitmap.
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), fileName, 0, takenAt))
            .blockingGet()
    }

    /**
     * This blocks on the future for every request tagged DAILY_NOTIFICATION, finished ones
     * included, which is why the tests filter by state and id.
     */
    private fun dailyWork() = WorkManager.getInstance(context).getWorkInfosByTag("DAILY_NOTIFICATION").get()

    /** Takes a picture, starts the app and checks the job it queues syncs the picture. */
    private fun assertSyncedAtStart(token: String) {
        // 1_700_000_000_000 ms falls in 2023, as does 1_690_000_000_000 used below, so the year
        // query for the latter includes this picture.
        takePicture("dir/pending.jpg", 1_700_000_000_000)

        // Starting the app through the splash screen is what queues the sync job.
        launchSplash()

        val year = Calendar.getInstance().apply { timeInMillis = 1_690_000_000_000 }
        // The lambda queries again on each call so that awaitTrue sees the row change once the job
        // has run; single() fails unless the year holds exactly one picture.
        val local = { AppDependencies.provideGetMePicturesDuringAYearInteractor(context)
            .loadPicturesForYear(PictureDateRangeUseCase.DateRangeRequest(year.clone() as Calendar)).blockingFirst().single() }
        assertTrue(awaitTrue { local().isSynced })
        // The server lists picture uuids per bearer token. The local uuid matches the server's
        // only after the sync has stored it.
        assertEquals(listOf(local().uuid), server.pictureUuids(token))
    }

    @Test
    fun aPendingPictureIsSyncedByTheJobQueuedAtStart() {
        assertSyncedAtStart(signIn("gina"))
    }

    @Test
    fun afterASignOutTheJobQueueRunsAgain() {
        signIn("ivy")
        // Signing out stops the shared job queue while it clears the account's data.
        runBlocking { AppDependencies.provideAuthGateway(context).execute(UseCase.Params()) }
        // Signing in again gives a new token; the job queued at the next start must still run and
        // sync under it.
        assertSyncedAtStart(signIn("ivy"))
    }

    @Test
    fun theRestoreServiceDownloadsTheListedPicturesAndFinishesItsJob() {
        signIn("hank")
        takePicture("dir/a.jpg", 1_700_000_000_000)
        takePicture("dir/b.jpg", 1_700_000_100_000)
        // Both pictures are synced first so that the server holds them as the backup.
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        // A new device: no picture files; the main screen lists the backup before scheduling the job.
        val files = AppDependencies.providePictureRepository(context)
        files.deletePictureFolders().blockingAwait()
        // The restore interactor copies the server's listed pictures into the restore table, which
        // the service then downloads from.
        AppDependencies.provideRestorePicturesInteractor(context).execute(RestorePicturesUseCase.RequestValues()).blockingAwait()

        val service = Robolectric.buildService(DownloadRestorePicturesService::class.java).create().get()
        // The parameters are built directly with the service's own job id, and every other field
        // is left empty.
        val params = JobParameters(null, null, DownloadRestorePicturesService.getJobId(), PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)
        // A true result from onStartJob means the work continues asynchronously and the service
        // must finish the job itself, which the next lines wait for.
        assertTrue(service.onStartJob(params))

        assertTrue(awaitTrue { shadowOf(service).isJobFinished })
        // The job finishes without asking to be rescheduled.
        assertFalse(shadowOf(service).isRescheduleNeeded)
        assertTrue(files.storedFileExists("dir/a.jpg").blockingGet() && files.storedFileExists("dir/b.jpg").blockingGet())
        // Once the files are downloaded, the restore list is cleared.
        assertFalse(AppDependencies.provideRestorePicturesAvailableInteractor(context).execute(HasRestorePicturesUseCase.Params()).blockingGet())
    }

    @Test
    fun theStartedRestoreServiceStopsItselfWhenDone() {
        // Here the service is started as a plain service with start id 1 rather than as a job. No
        // restores are stored in this test.
        val service = Robolectric.buildService(DownloadRestorePicturesService::class.java).create().startCommand(0, 1).get()
        assertTrue(awaitTrue { shadowOf(service).isStoppedBySelf })
    }

    @Test
    fun theReminderShowsItsNotificationStoresTheMomentAndSchedulesTheNext() {
        // Granting the notification permission lets the worker post its notification.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        DailyNotificationScheduler.scheduleNextNotification(context)
        // Scheduling queues exactly one request.
        val first = dailyWork().single()

        // Marking the initial delay as met makes the test driver run the worker now.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(first.id)

        // The next one is another request, waiting for a moment tomorrow.
        assertTrue(awaitTrue { dailyWork().any { it.state == WorkInfo.State.ENQUEUED && it.id != first.id } })
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The notification is posted on the app's channel, and the next line checks that the
        // channel exists.
        assertEquals("pic_your_moment_channel", notifications.allNotifications.single().channelId)
        assertNotNull(context.getSystemService(NotificationManager::class.java).getNotificationChannel("pic_your_moment_channel"))
        // Tapping the notification opens the splash screen.
        assertEquals(SplashActivity::class.java.name,
            shadowOf(notifications.allNotifications.single().contentIntent).savedIntent.component!!.className)
        // Running the reminder records that today's moment has happened.
        assertTrue(AppDependencies.provideSettingsRepository(context).observeMomentToday().blockingGet())
    }

    @Test
    fun bootReSchedulesTheReminder() {
        // Idling the main looper delivers the boot broadcast to the app's receiver, which queues
        // exactly one job for MyService.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val job = context.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(MyService::class.java.name, job.service.className)

        // The job scheduler hands the queued work to the service, which runs it on its own thread.
        val service = Robolectric.buildService(MyService::class.java).create().get()
        // onHandleWork is not public, so it is called through reflection, with an intent naming
        // BootService.
        MyService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent(context, BootService::class.java))

        assertTrue(awaitTrue { dailyWork().any { it.state == WorkInfo.State.ENQUEUED } })
        // Rescheduling also stores a last-schedule timestamp above zero.
        assertTrue(awaitTrue { AppDependencies.provideSettingsRepository(context).observeLastScheduleTimestamp().blockingGet() > 0 })
    }
}
