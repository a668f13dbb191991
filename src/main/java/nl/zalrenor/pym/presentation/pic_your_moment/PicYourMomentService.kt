/*
 * Runs queued background work: each job builds a presenter over the settings repository and
 * attaches the service as its NotificationSender. If the intent carries the
 * "extra_pic_your_moment" JSON payload, it is parsed with Gson, mapped to a model and handed to
 * the presenter. The presenter can call back showNotification, which creates the channel on
 * Android O and later and posts a notification that opens SplashActivity in a fresh task.
 * AlarmReceiver reaches the service through enqueueWork.
 */
package nl.zalrenor.pym.presentation.pic_your_moment

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build

import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat

import com.google.gson.Gson

import me.moop.roomforthought.R

import nl.zalrenor.pym.AppComponent
import nl.zalrenor.pym.data.network.model.JsonPicYourMoment
import nl.zalrenor.pym.mapper.json.picyourmoment.PicYourMomentMapper
import nl.zalrenor.pym.presentation.splash.SplashActivity

class PicYourMomentService : JobIntentService(), NotificationSender {
    /**
     * Recreated on every onHandleWork call, so no presenter state carries from one job to the
     * next.
     */
    private var presenter: PicYourMomentPresenter? = null

    override fun showNotification(title: String, message: String) {
        val name = getString(R.string.app_name)
        val description = getString(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one passed to the builder below, or the notification
            // is not shown on O and later.
            val channel = NotificationChannel("456", name, importance)
            channel.description = description
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, "456")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setVibrate(longArrayOf(500))
                .setAutoCancel(true)
        val resultIntent = Intent(this, SplashActivity::class.java)
        // Together these flags clear any existing task, so a tap restarts the app from the splash
        // screen.
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(resultPendingIntent)
        // The fixed id 0 means each new notification replaces the previous one rather than
        // stacking.
        notificationManager.notify(0, builder.build())
    }

    override fun onHandleWork(intent: Intent) {
        presenter = PicYourMomentPresenter(AppComponent.instance.provideSettingsRepository(this))
        presenter?.attachView(this)

        // Without the extra, the presenter is still created and attached but receives nothing.
        if (intent.hasExtra("extra_pic_your_moment")) {
            val transformer = PicYourMomentMapper()
            val json =
                    Gson().fromJson(intent.getStringExtra("extra_pic_your_moment"), JsonPicYourMoment::class.java)

            presenter?.sendPicYourMoment(transformer.transform(json))
        }
    }

    companion object ServiceEnqueuer {
        fun enqueueWork(context: Context, work: Intent) {
            // The job id 5223 must stay the same on every call for this service class.
            JobIntentService.enqueueWork(context, PicYourMomentService::class.java, 5223, work)
        }
    }
}
