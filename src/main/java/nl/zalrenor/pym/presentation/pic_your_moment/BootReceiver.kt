/*
 * On boot completion, logs the event and enqueues work on MyService with an intent addressed to
 * BootService; any other broadcast action is ignored.
 */
package nl.zalrenor.pym.presentation.pic_your_moment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Logger as Logger2

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            Logger2.logInfo("BootReceiver")
            val pushIntent = Intent(context, BootService::class.java)
            MyService.enqueue(context, pushIntent)
        }
    }
}
