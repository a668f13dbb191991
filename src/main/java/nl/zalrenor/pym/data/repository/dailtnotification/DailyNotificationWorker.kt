/*
 * Shows a daily reminder notification from a WorkManager worker, then records when it fired and
 * queues the next reminder. doWork hands off to showDailyNotification. If notification permission
 * is denied, that method returns at once. Otherwise it ensures the channel exists, posts a
 * notification that opens SplashActivity, saves the current time in two forms through the settings
 * repository, and calls DailyNotificationScheduler for the next run.
 */
package nl.zalrenor.pym.data.repository.dailtnotification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di.AppDependencies
import app.di.DrawableIds
import app.di.StringResIds
import logging.Logger
import nl.zalrenor.pym.presentation.splash.SplashActivity
import app.notifications.DailyNotificationScheduler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random

class DailyNotificationWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(
    appContext,
    workerParams
) {
    /**
     * Success is returned even when the permission check skipped everything, so WorkManager never
     * retries this work.
     */
    override fun doWork(): Result {
        showDailyNotification(appContext)
        return Result.success()
    }

    private fun showDailyNotification(context: Context) {
        // This early return also skips the timestamp writes and the rescheduling call further
        // down.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) {
            return
        }
        val builder: NotificationCompat.Builder
        val notificationManager = NotificationManagerCompat.from(context)
        // This runs on every execution, but creating a channel whose ID already exists does not
        // add a second channel.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                "pic_your_moment_channel",
                "Daily Reminder",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
        // The channel ID here must match the one created above, or the notification goes to a
        // channel that was never registered.
        builder = NotificationCompat.Builder(context, "pic_your_moment_channel")
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentTitle(context.getString(StringResIds.notificationTitle))
            .setContentText(context.getString(StringResIds.notificationText))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)

        val resultIntent = Intent(context, SplashActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops any existing task, so tapping the notification
        // starts the app fresh at the splash screen.
        resultIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs.
        // FLAG_IMMUTABLE stops the receiver from altering the intent.
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // A random ID in 0..1000000 makes each reminder a separate notification instead of
        // replacing the previous one, though two IDs can coincide.
        notificationManager.notify((0..1000000).random(Random.Default), builder.build())
        Logger.forTag("NotificationWorker")
            .log("Notification displayed")
        val settingsRepository = AppDependencies.provideSettingsRepository(context)
        val calendar = Calendar.getInstance()
        // Both writes use the same instant. savePlayback runs only after saveMomentTimestamp completes.
        settingsRepository
            .saveMomentTimestamp(calendar.time)
            .andThen(
                settingsRepository
                    .savePlayback(
                        SimpleDateFormat("dd-MM-yy HH:mm", Locale.getDefault()).format(
                            calendar.time
                        )
                    )
            )
            .subscribe()
        DailyNotificationScheduler.scheduleNextNotification(context, true)
    }
}
