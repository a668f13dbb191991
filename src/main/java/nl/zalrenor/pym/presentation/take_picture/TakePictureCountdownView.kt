/*
 * Runs the visual capture countdown. Each start cancels earlier timers and creates a
 * ProgressTimer, which updates the number and reports progress, and a VibrationTimer, which
 * requests a vibration each second, while a picture pulses once per second. The progress timer
 * writes the time left into remainingMillis, which resume uses to restart both timers from where
 * stop left them.
 */
package nl.zalrenor.pym.presentation.take_picture

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.di.LayoutIds
import app.di.ViewIds
import java.util.concurrent.TimeUnit

class TakePictureCountdownView(
        context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {
    internal var counterText: TextView? = null
    private var pictureView: ImageView? = null
    private var mainTimer: CountDownTimer? = null
    private var vibrationTimer: CountDownTimer? = null
    /**
     * Written on every progress tick; zero until the first tick.
     */
    internal var remainingMillis: Long = 0

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, LayoutIds.take_picture_countdown, this)
        counterText = findViewById<View>(ViewIds.button_text) as TextView
        pictureView = findViewById<View>(ViewIds.picture_to_draw_future) as ImageView
    }

    /**
     * Like stop, but also clears the counter text.
     */
    fun reset() {
        mainTimer?.cancel()
        vibrationTimer?.cancel()
        counterText?.text = ""
    }

    fun stop() {
        mainTimer?.cancel()
        vibrationTimer?.cancel()
    }

    /**
     * Does nothing if start was never called; otherwise restarts from the last remainingMillis,
     * which also restarts the pulse animation.
     */
    fun resume(listener: CountdownListener) {
        mainTimer?.let { start(remainingMillis, listener) }
    }

    fun start(startMillis: Long, listener: CountdownListener) {
        mainTimer?.cancel()
        vibrationTimer?.cancel()
        mainTimer = ProgressTimer(startMillis, this, listener)
        vibrationTimer = VibrationTimer(startMillis, listener)
        // Starting is posted to the main looper, so ticking begins on a later pass rather than
        // inside this call.
        Handler(Looper.getMainLooper()).post {
            mainTimer?.start()
            vibrationTimer?.start()
        }
        val seconds = TimeUnit.SECONDS.convert(startMillis, TimeUnit.MILLISECONDS)
        val scaleAnim: Animation = ScaleAnimation(
                1f, 0.69f, 1f, 0.69f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
        )
        scaleAnim.duration = 1000
        // The animation runs repeatCount + 1 times: one one-second pulse for each second of the
        // countdown, so 5 for 5000 ms.
        scaleAnim.repeatCount = (seconds - 1).coerceAtLeast(0).toInt()
        pictureView?.startAnimation(scaleAnim)
    }

    interface CountdownListener {
        fun onCountdownProgress(elapsedMillis: Long)
        fun onCountdownFinished()
        fun vibrate()
    }
}
