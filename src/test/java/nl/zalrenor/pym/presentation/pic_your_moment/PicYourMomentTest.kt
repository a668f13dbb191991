/*
 * Follows a moment from alarm to notification. The receiver gets an intent that carries the moment
 * as JSON and is expected to leave job 5223 pending. The test then runs the service's work handler
 * itself with the same intent. It checks that exactly one notification shows the moment's title
 * and text.
 */
package nl.zalrenor.pym.presentation.pic_your_moment

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import androidx.core.app.NotificationCompat
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import nl.zalrenor.pym.data.network.model.JsonPicYourMoment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PicYourMomentTest {

    @Test
    fun theAlarmPostsTheMomentNotification() {
        val context = RuntimeEnvironment.getApplication()
        // The moment is serialized with Gson into the extra that both the receiver and the service
        // read. Its first two fields are the title and text the notification must show.
        val moment = Gson().toJson(JsonPicYourMoment("Your moment", "Take a picture now", "movie.mp4", "16-12-26 10:00"))
        val alarm = Intent().putExtra("extra_pic_your_moment", moment)
        AlarmReceiver().onReceive(context, alarm)
        assertNotNull(shadowOf(context.getSystemService(JobScheduler::class.java)).getPendingJob(5223))

        // The job system hands the queued work to the service's worker; here the test does.
        val service = Robolectric.buildService(PicYourMomentService::class.java).create().get()
        // The work handler is reached by reflection and made accessible. It gets the same alarm
        // intent because that intent already carries the moment extra.
        PicYourMomentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, alarm)

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Your moment", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Take a picture now", notification.extras.getString(NotificationCompat.EXTRA_TEXT))
    }
}
