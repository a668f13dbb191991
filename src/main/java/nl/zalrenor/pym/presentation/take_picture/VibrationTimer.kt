/*
 * Requests a vibration on each one-second tick of the countdown and once more when it finishes.
 */
package nl.zalrenor.pym.presentation.take_picture

import android.os.CountDownTimer

class VibrationTimer(startMillis: Long, private val listener: TakePictureCountdownView.CountdownListener) : CountDownTimer(startMillis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        listener.vibrate()
    }

    override fun onFinish() {
        listener.vibrate()
    }
}
