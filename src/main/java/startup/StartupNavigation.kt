package startup

import android.content.Context
import android.content.Intent
import android.net.Uri

import app.core2.StartupState

import nl.zalrenor.pym.presentation.login.LoginActivity

/**
 * Starts the activity for this startup step; uri only reaches LoginActivity and isAppOutdated only
 * MainActivity. Activities not in the build yet are named by class name.
 */
fun Context.launchStartupStep(
    startupStep: StartupState,
    isAppOutdated: Boolean = false,
    uri: Uri? = null
) {
    // Used as an expression without else, so every StartupState needs a branch here.
    val intent: Intent = when (startupStep) {
        StartupState.LoginState -> {
            Intent(this, LoginActivity::class.java).apply {
                // A null uri leaves the intent without data.
                data = uri
            }
        }
        StartupState.OnboardingState -> {
            Intent().setClassName(
                this,
                "nl.zalrenor.pym.presentation.onboarding.OnboardingActivity"
            )
        }
        StartupState.PictureMomentBootstrapState -> {
            Intent().setClassName(
                this,
                "nl.zalrenor.pym.presentation.take_picture.TakePictureActivity"
            )
        }
        StartupState.StartupFinishedState -> {
            Intent().setClassName(
                this,
                "nl.zalrenor.pym.presentation.main.MainActivity"
            ).apply {
                putExtra("extra_app_is_out_dated", isAppOutdated)
            }
        }
    }
    startActivity(intent)
}
