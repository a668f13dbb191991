package nl.zalrenor.pym

import ReplacementServer
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [value] gives non-null; null once [millis] have passed. */
fun <T : Any> awaitValue(millis: Long = 20_000, value: () -> T?): T? {
    val deadline = System.currentTimeMillis() + millis
    while (true) {
        value()?.let { return it }
        if (System.currentTimeMillis() >= deadline) return null
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Runs the main looper until [done] holds; false once [millis] have passed. */
fun awaitTrue(millis: Long = 20_000, done: () -> Boolean): Boolean = awaitValue(millis) { true.takeIf { done() } } ?: false

/** Signs in with a Google account at the Firebase stand-in; returns its bearer token at the replacement server. */
fun signIn(account: String): String {
    val auth = FirebaseAuth.getInstance()
    auth.signInWithCredential(GoogleAuthProvider.getCredential(account, null))
    return auth.currentUser!!.getIdToken(false).result.token!!
}

/**
 * Starts the replacement server on api_url's port before a test, with WorkManager set up as its
 * start-up provider would (Robolectric installs no content providers) and [account] signed in when
 * given; signs out and stops the server after the test.
 */
class BackendRule(private val account: String? = null) : ExternalResource() {
    lateinit var server: ReplacementServer

    override fun before() {
        val context = RuntimeEnvironment.getApplication()
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        server = ReplacementServer.start(8089)
        account?.let { signIn(it) }
    }

    override fun after() {
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }
}
