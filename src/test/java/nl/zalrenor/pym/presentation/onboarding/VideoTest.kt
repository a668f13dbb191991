/*
 * Checks that VideoActivity plays the intro from the app's raw resources and, when playback
 * completes, opens LoginActivity and finishes. Robolectric plays no video, so the test calls the
 * VideoView's completion listener itself with a fresh MediaPlayer.
 */
package nl.zalrenor.pym.presentation.onboarding

import android.media.MediaPlayer
import android.widget.VideoView
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @Test
    fun theIntroPlaysThenLoginOpens() {
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        val player = shadowOf(activity.findViewById<VideoView>(R.id.vv_player))
        assertEquals("android.resource://nl.zalrenor.pym/raw/intro_video", player.videoPath)

        player.onCompletionListener.onCompletion(MediaPlayer())
        // Read at once, with no waiting, because the completion handler starts login without
        // posting.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
