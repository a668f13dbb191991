/*
 * Drives the countdown on a 10 ms tick: it updates the shown digit, the elapsed progress and the
 * view's remaining time, then signals completion.
 */
package nl.zalrenor.pym.presentation.take_picture

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit

class ProgressTimer(startMillis: Long, private val view: TakePictureCountdownView,
                    private val listener: TakePictureCountdownView.CountdownListener) :
        CountDownTimer(startMillis, 10) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS)
        // Whole seconds left plus one, so 4300 ms shows 5 and 999 ms shows 1.
        view.counterText?.text = (seconds + 1).toString()
        listener.onCountdownProgress(5000 - millisUntilFinished)
        view.remainingMillis = millisUntilFinished
    }

    override fun onFinish() {
        view.counterText?.text = "0"
        listener.onCountdownFinished()
    }
}
