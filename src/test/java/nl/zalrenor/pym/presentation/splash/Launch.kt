package nl.zalrenor.pym.presentation.splash

import nl.zalrenor.pym.awaitValue
import android.content.Intent
import io.branch.referral.Branch
import io.branch.referral.BranchReset
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Launches the real SplashActivity with [intent] and lets the intro and startup play until the
 * splash starts the next screen; returns that intent (null when nothing started within 20 s).
 * Branch reads the referring link from the launch intent (instant deep linking).
 */
fun launchSplash(intent: Intent = Intent(Intent.ACTION_MAIN)): Intent? {
    // Branch's singleton lives in statics that outlive a test's application: set it up afresh on
    // this one, as AndroidApplication does in a new process.
    BranchReset.shutDown()
    Branch.getAutoInstance(RuntimeEnvironment.getApplication())
    Branch.disableInstantDeepLinking(false)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    return awaitValue { shadowOf(splash).nextStartedActivity }
}
