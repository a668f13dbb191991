/*
 * Starts the activity for a given startup step from any Context. The when over StartupState picks
 * the target activity, and only two of its branches use the optional arguments.
 */
package startup

import android.content.Context
import android.content.Intent
import android.net.Uri

import app.core.StartupState

import nl.zalrenor.pym.presentation.login.LoginActivity
import nl.zalrenor.pym.presentation.main.MainActivity
import nl.zalrenor.pym.presentation.onboarding.OnboardingActivity
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity

fun Context.launchStartupStep(
    startupStep: StartupState,
    isAppOutdated: Boolean = false,
    uri: Uri? = null
) {
    val intent: Intent = when (startupStep) {
        // The optional uri becomes the intent data only on the login route, and a null uri sets no
        // data.
        StartupState.LoginState -> {
            Intent(this, LoginActivity::class.java).apply {
                data = uri
            }
        }
        StartupState.OnboardingState -> {
            Intent(
                this,
                OnboardingActivity::class.java
            )
        }
        StartupState.PictureMomentBootstrapState -> {
            Intent(
                this,
                TakePictureActivity::class.java
            )
        }
        StartupState.StartupFinishedState -> {
            Intent(
                this,
                MainActivity::class.java
            ).apply {
                // Only the main screen receives the outdated flag, under this key, and it is false
                // unless the caller passes true.
                putExtra("extra_app_is_out_dated", isAppOutdated)
            }
        }
    }
    startActivity(intent)
}
