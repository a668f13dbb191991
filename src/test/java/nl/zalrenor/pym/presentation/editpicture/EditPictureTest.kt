/*
 * Checks the edit screen. The application's shared state is filled with a picture as the camera
 * leaves it (JPEG bytes, bitmap, file name and time), and the picture is saved; the activity then
 * lists its filters. Clicking the second filter must replace the modified bitmap with one whose
 * pixel colour differs. Confirming must open the upload screen for a result with request code 1.
 */
package nl.zalrenor.pym.presentation.editpicture

import nl.zalrenor.pym.awaitTrue
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.usecase.SavePictureUseCase
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.upload_picture.UploadPictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class EditPictureTest {

    /**
     * The test fails if the condition does not hold within 10 seconds.
     */
    private fun waitUntil(done: () -> Boolean) = assertTrue(awaitTrue(10000, done))

    @Test
    fun aFilterChangesThePictureAndConfirmOpensUpload() {
        // The picture in flight, as the camera leaves it.
        val context = RuntimeEnvironment.getApplication()
        // The bitmap is one solid colour, so any pixel shows whether a filter changed it.
        val taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        val jpeg = ByteArrayOutputStream().also { taken.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // The shared state is reset before it is filled, so nothing left by an earlier test
        // reaches the activity.
        AndroidApplication.reset()
        AndroidApplication.get().apply {
            currentPhoto = jpeg
            modifiedBitmap = taken
            modifiedPictureFileName = "edit_1700000000000.jpg"
            timestamp = 1_700_000_000_000
        }
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(taken, "edit_1700000000000.jpg", 0, 1_700_000_000_000)).blockingGet()

        val activity = Robolectric.buildActivity(EditPictureActivity::class.java).setup().get()
        val filters = activity.findViewById<RecyclerView>(R.id.recyclerViewHorizontalVignette)
        // The wait needs both items in the adapter and laid-out rows, because getChildAt needs a
        // view to click.
        waitUntil { filters.adapter!!.itemCount > 0 && filters.childCount > 0 }

        // The second filter (Savannah, a tone curve from its .acv asset).
        val before = AndroidApplication.get().modifiedBitmap.getPixel(20, 15)
        filters.getChildAt(1).performClick()
        // The filter swaps in a new bitmap object, so comparing identity detects that it has been
        // applied.
        waitUntil { AndroidApplication.get().modifiedBitmap !== taken }
        // (20, 15) is the centre of the 40x30 picture.
        assertNotEquals(before, AndroidApplication.get().modifiedBitmap.getPixel(20, 15))

        activity.findViewById<View>(R.id.imageButtonConfirm).performClick()
        val upload = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UploadPictureActivity::class.java.name, upload.intent.component!!.className)
        // Request code 1 is checked as well as the target screen.
        assertEquals(1, upload.requestCode)
    }
}
