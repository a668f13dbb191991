/*
 * Checks the animation screen: it plays the movie whose URL arrives in the intent extra and, once
 * playback completes, starts the take-picture screen and finishes itself. Completion is simulated
 * by calling the VideoView's completion listener directly.
 */
package nl.zalrenor.pym.presentation.animation

import android.content.Intent
import android.media.MediaPlayer
import android.widget.VideoView
import org.robolectric.RuntimeEnvironment
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnimationTest {

    @Test
    fun theMoviePlaysThenThePictureIsTaken() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AnimationActivity::class.java)
            .putExtra("extra_pic_your_moment_movie", "http://127.0.0.1:8089/files/moment.mp4")
        val activity = Robolectric.buildActivity(AnimationActivity::class.java, intent).setup().get()
        val player = shadowOf(activity.findViewById<VideoView>(R.id.vv_animation_player))
        assertEquals("http://127.0.0.1:8089/files/moment.mp4", player.videoPath)

        // The listener is called with a bare MediaPlayer, as the view would call it when the video
        // ends.
        player.onCompletionListener.onCompletion(MediaPlayer())
        assertEquals(TakePictureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The animation screen finishes itself after starting the next one.
        assertTrue(activity.isFinishing)
    }
}
