/*
 * Plays an onboarding video and then opens the login screen. The view model publishes two events:
 * a path event that starts playback, and a completion event that leads to LoginActivity. When
 * playback ends, the video view's completion listener tells the view model. Each handler acts only
 * when getContentIfNotHandled returns content.
 */
package nl.zalrenor.pym.presentation.onboarding

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import me.moop.roomforthought.R
import nl.zalrenor.pym.presentation.base.Event
import nl.zalrenor.pym.presentation.login.LoginActivity

class VideoActivity : AppCompatActivity() {
	/**
	 * The view model is stored in this activity's ViewModelStore and created by
	 * VideoViewModelFactory on first access.
	 */
	private val viewModel: VideoViewModel by ViewModelLazy(VideoViewModel::class, ViewModelStoreProvider(this), { VideoViewModelFactory(this) })

	private var videoView: VideoView? = null


	fun playVideo(path: String) {
		videoView?.run {
			setVideoPath(path)
			// Playback end is reported to the view model, which then decides when to fire the
			// completion event.
			setOnCompletionListener { onVideoCompleted(this@VideoActivity, it) }
			start()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_video)

		videoView = findViewById(R.id.vv_player)

		viewModel.apply {
			// Both observers are bound to this activity as lifecycle owner.
			pathEvent().observe(this@VideoActivity, Observer { handlePathResult(this@VideoActivity, it) })
			completionEvent().observe(this@VideoActivity, Observer { handleCompletionResult(this@VideoActivity, it) })
		}
	}

	companion object {
		private fun onVideoCompleted(activity: VideoActivity, player: MediaPlayer) {
			activity.viewModel.onVideoFinished()
		}

		private fun handlePathResult(activity: VideoActivity, event: Event<String>) {
			event.getContentIfNotHandled()?.let {
				activity.playVideo(it)
			}
		}

		private fun handleCompletionResult(activity: VideoActivity, event: Event<Unit>) {
			event.getContentIfNotHandled()?.let {
				activity.startActivity(Intent(activity, LoginActivity::class.java))
				// The activity finishes right after starting login, so pressing back does not
				// return to the video.
				activity.finish()
			}
		}
	}
}
