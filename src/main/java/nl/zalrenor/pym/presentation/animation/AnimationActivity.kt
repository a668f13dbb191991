/*
 * Plays a video whose URL arrives as an intent extra, then leads to the take-picture screen.
 * onStart hands that URL to the presenter, and playVideo, called back through AnimationView, plays
 * it. When playback ends, onAnimationCompleted goes to the presenter, and the cancel button goes
 * to onSkipClicked. Both paths end in navigateToTakePicture.
 */
package nl.zalrenor.pym.presentation.animation

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import com.google.android.material.snackbar.Snackbar
import me.moop.roomforthought.R
import nl.zalrenor.pym.AppComponent
import analytics.AnalyticsTracker as Analytics
import analytics.AnalyticsEvent
import nl.zalrenor.pym.presentation.base.BaseActivity
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity

class AnimationActivity
    : BaseActivity<AnimationView, AnimationPresenter>(), AnimationView, View.OnClickListener {

    private var videoView: VideoView? = null

    override fun createPresenter(): AnimationPresenter {
        val schedulerProvider = AppComponent.provideSchedulerProvider()
        val router = AppComponent.provideAnimationRouter(this)
        return AnimationPresenterImpl(
            schedulerProvider,
            router
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animation)
        videoView = findViewById<View>(R.id.vv_animation_player) as VideoView
        findViewById<View>(R.id.ib_animation_cancel).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // This is read in onStart, not onCreate, so the load and the screen-view event repeat each
        // time the activity becomes visible again. A missing extra gives null.
        val videoUrl = intent.getStringExtra("extra_pic_your_moment_movie")
        presenter?.loadVideo(videoUrl)

        Analytics.notifyScreenView(AnalyticsEvent.DAILY_ANIMATION_SCREENVIEW_DAILY_ANIMATION.toString())
    }

    override fun playVideo(url: String) {
        videoView?.setVideoPath(url)
        // The listener is set before start, so the end of playback always reaches the presenter.
        videoView?.setOnCompletionListener { onVideoCompleted(it) }
        videoView?.start()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_animation_cancel -> when (presenter) {
                // Without a presenter the skip cannot be handled, so the user gets an error
                // snackbar instead.
                null -> showSkipError()
                else -> presenter?.onSkipClicked()
            }
        }
    }

    override fun navigateToTakePicture() {
        startActivity(Intent(this, TakePictureActivity::class.java))
        // finish drops this screen from the back stack, so going back from the camera screen does
        // not replay the animation.
        finish()
    }

    private fun onVideoCompleted(player: MediaPlayer) {
        presenter?.onAnimationCompleted()
    }

    private fun showSkipError() {
        Snackbar.make(
            findViewById(R.id.vv_animation_player),
            R.string.animation_could_not_skip_animation_error_message,
            Snackbar.LENGTH_LONG
        )
            .show()
    }
}
