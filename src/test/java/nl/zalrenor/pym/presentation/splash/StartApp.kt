package nl.zalrenor.pym.presentation.splash

import ReplacementServer
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false):
 * starts the replacement server, launches the manifest's launcher activity and prints where it lands.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ReplacementServer.start(8089)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activity = launcher.component!!.className
            println("Launching: ${activity.substringAfterLast('.')}")
            check(activity == SplashActivity::class.java.name) { "Launcher is $activity" }
            val landed = launchSplash(Intent(launcher))
            println("Landed on: ${landed?.component?.className?.substringAfterLast('.') ?: "nothing (still on the splash)"}")
        } finally {
            server.stop()
        }
    }
}
