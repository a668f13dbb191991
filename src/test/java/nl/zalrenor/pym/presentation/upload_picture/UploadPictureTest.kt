/*
 * Checks the whole upload path. A signed-in user with one album and public as the saved default
 * has a picture in flight, left as the editor would leave it, and saved locally. The upload screen
 * must restore the public choice, accept a description and let the album be ticked. On submit it
 * must finish with RESULT_OK. The queued upload then has to reach the server, whose album photo
 * list must show that picture with its uuid, the description as comment and the public flag.
 */
package nl.zalrenor.pym.presentation.upload_picture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.usecase.CreateAlbumUseCase
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.SavePictureUseCase
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.net.URL
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import nl.zalrenor.pym.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadPictureTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /**
     * Turns awaitTrue's result into an assertion, so a timeout fails right at the wait instead of
     * later.
     */
    private fun waitUntil(done: () -> Boolean) = assertTrue(awaitTrue(15000, done))

    @Test
    fun submitUploadsThePictureWithItsDescriptionPrivacyAndAlbum() {
        val token = signIn("alice")
        AppDependencies.provideCreateWeAlbumInteractor().execute(CreateAlbumUseCase.Params("Holiday")).blockingAwait()
        // The user's last choice was public.
        AppDependencies.provideSettingsRepository(context).saveDefaultPrivacy(true).blockingAwait()

        // The picture in flight, as the editor leaves it.
        val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        // Starts the in-flight picture holder from reset before filling it for this test.
        AndroidApplication.reset()
        AndroidApplication.get().apply {
            currentPhoto = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            modifiedBitmap = picture
            modifiedPictureFileName = "upload_1700000000000.jpg"
            timestamp = 1_700_000_000_000
        }
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(picture, "upload_1700000000000.jpg", 0, 1_700_000_000_000)).blockingGet()

        val activity = Robolectric.buildActivity(UploadPictureActivity::class.java).setup().get()
        val publicToggle = activity.findViewById<View>(R.id.selectButton)
        // The toggle is set from the saved default privacy only after the screen starts, so the
        // test waits for it rather than checking at once.
        waitUntil { publicToggle.isSelected }
        val description = activity.findViewById<EditText>(R.id.inputField)
        // A text field, so the keyboard keeps its sentence caps and multiple lines.
        assertEquals(InputType.TYPE_CLASS_TEXT, description.inputType and InputType.TYPE_MASK_CLASS)
        description.setText("At the beach")

        activity.findViewById<View>(R.id.expandButton).performClick()
        val albums = activity.findViewById<RecyclerView>(R.id.albumList)
        // Exactly one row appears, since the user owns only the album created above. Ticking its
        // check box attaches the picture to that album.
        waitUntil { albums.childCount == 1 }
        albums.getChildAt(0).findViewById<View>(R.id.we_album_check).performClick()

        activity.findViewById<View>(R.id.submitButton).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // The upload job runs on the job queue and reaches the server.
        waitUntil { server.pictureUuids(token).isNotEmpty() }
        val album = AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet().single()
        // Reads the album's photos straight from the server's HTTP API, using the user's token as
        // a Bearer credential, rather than through the app's repositories.
        val photos = URL(server.baseUrl() + "albums/${album.uuid}/photos").openConnection().run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(getInputStream().reader().readText()).asJsonObject.getAsJsonArray("photos")
        }
        val uploaded = photos.single().asJsonObject
        // The uuid must match the single one the server recorded for this user, which ties the
        // photo in the album to this upload.
        assertEquals(server.pictureUuids(token).single(), uploaded["uuid"].asString)
        assertEquals("At the beach", uploaded["comment"].asString)
        assertTrue(uploaded["isPublic"].asBoolean)
    }
}
