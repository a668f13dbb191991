/*
 * Forwards every received broadcast to PicYourMomentService as queued background work.
 */
package nl.zalrenor.pym.presentation.pic_your_moment

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Retargets the same intent so its extras reach the service unchanged.
        intent.component = ComponentName(context, PicYourMomentService::class.java)
        PicYourMomentService.enqueueWork(context, intent)
    }
}
