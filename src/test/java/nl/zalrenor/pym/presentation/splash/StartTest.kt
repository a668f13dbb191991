/*
 * Checks where the splash screen sends the user on start. Each test runs against a
 * ReplacementServer on port 8089 that is started before it and stopped after it. A fresh start
 * lands on login, and a forbidden user lands on the forbidden screen. An invalid version status
 * lands on the update screen, and a launch with a join link makes the signed-in user a member of
 * that album.
 */
package nl.zalrenor.pym.presentation.splash

import ReplacementServer
import android.content.Intent
import android.net.Uri
import app.di.AppDependencies
import app.usecase.CreateAlbumUseCase
import app.usecase.GetRemoteAlbumUseCase
import com.google.firebase.auth.FirebaseAuth
import nl.zalrenor.pym.presentation.forbidden.ForbiddenActivity
import nl.zalrenor.pym.presentation.login.LoginActivity
import nl.zalrenor.pym.presentation.update_available.UpdateAvailableActivity
import nl.zalrenor.pym.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer.start(8089)
    }

    @After
    fun stop() {
        // The auth instance is a process-wide singleton, so signing out keeps one test's user from
        // carrying into the next.
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    @Test
    fun firstStartLandsOnLogin() {
        assertEquals(LoginActivity::class.java.name, launchSplash()?.component?.className)
    }

    @Test
    fun aLinkJoinsItsAlbum() {
        signIn("creator")
        AppDependencies.provideCreateWeAlbumInteractor().execute(CreateAlbumUseCase.Params("Holiday")).blockingAwait()
        val album = AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet().single()
        // signIn switches the current user, so the launch below joins the album as this second
        // account; its token then names that account on the server.
        val joiner = signIn("joiner")
        val link = "https://pym.app.link/join?album=${album.uuid}&signature=${album.signature}"
        // The branch_data extra hands the referring link to the splash as JSON. The album's uuid
        // and signature travel as query parameters of that link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .putExtra("branch_data", JSONObject().put("~referring_link", link).toString())

        assertNotNull(launchSplash(intent))

        assertEquals(listOf("Holiday"), server.albumNames(joiner))
    }

    @Test
    fun forbiddenLandsOnForbidden() {
        server.forbid(signIn("someone"))
        assertEquals(ForbiddenActivity::class.java.name, launchSplash()?.component?.className)
    }

    @Test
    fun invalidVersionLandsOnUpdateAvailable() {
        server.setVersionStatus("invalid")
        assertEquals(UpdateAvailableActivity::class.java.name, launchSplash()?.component?.className)
    }
}
