/*
 * Checks that settings are written to the shared-preference files and keys the app reads from, and
 * what is returned when nothing is stored. Values saved through the repository from the dependency
 * container, LocalSettings and the app version preferences are compared with the raw preference
 * files, so a change to a file or key name would fail here.
 */
package app.settings

import android.content.Context
import app.di.AppDependencies
import app.print.AppVersion
import app.print.AuthType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * This is the raw preference file that the settings repository writes to.
     */
    private val stored = context.getSharedPreferences("key_local_settings_preference", Context.MODE_PRIVATE)

    @Test
    fun settingsAreReadBackUnderTheKeysWritten() {
        val settings = AppDependencies.provideSettingsRepository(context)
        settings.saveSharedAlbumId("album-1").blockingAwait()
        settings.saveReferralSignature("signature-1").blockingAwait()
        settings.saveAlbumJoined(true).blockingAwait()

        assertEquals("album-1", stored.getString("key_preference_shared_album_id", null))
        assertEquals("signature-1", stored.getString("key_preference_referral_signature", null))
        // Reading back through the repository returns the value stored under that key.
        assertEquals("album-1", settings.observeSharedAlbumId().blockingGet())
        assertTrue(settings.observeAlbumJoined().blockingGet())

        val local = LocalSettings(context)
        runBlocking { local.saveLastSignInMethod(AuthType.Google) }
        // The last sign-in method survives a save and load as the same enum value.
        assertEquals(AuthType.Google, runBlocking { local.getLastSignInMethod() })
    }

    @Test
    fun aMissingPlaybackDateIsNeverToday() {
        // With no date stored, the epoch is returned, so a missing date never counts as today.
        assertEquals(Date(0), LocalSettings(context).observePlaybackDate().blockingGet())
    }

    @Test
    fun appVersionStatusIsStoredAndDefaultsToValid() {
        val versions = AppDependencies.provideAppVersionManager(context)
        // With nothing stored, the status is VALID.
        assertEquals(AppVersion.VALID, versions.getCurrentStatus())
        versions.setCurrentStatus(AppVersion.FORBIDDEN)
        // The status is stored as the lowercase string "forbidden" in its own preference file.
        assertEquals("forbidden", context.getSharedPreferences("key_local_app_version", Context.MODE_PRIVATE)
            .getString("key_app_version_current_state", null))
        assertEquals(AppVersion.FORBIDDEN, AppVersionPreferences(context).getCurrentStatus())
        // An unknown stored string maps to null rather than to any status.
        assertFalse(AppVersionPreferences.fromPreferenceValue("unknown") != null)
    }
}
