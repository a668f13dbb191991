/*
 * Exercises the picture-taking screen without a camera. A picture picked from the gallery becomes
 * the picture in flight, is saved and is handed on to the edit screen. The capture countdown must
 * not fire on its own across a pause and resume, while a tap on it captures at once. The flash
 * button cycles its icon through automatic, on and off, and a lens switch resets it to off.
 */
package nl.zalrenor.pym.presentation.take_picture

import nl.zalrenor.pym.awaitValue
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.camera.view.PreviewView
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsListener
import analytics.AnalyticsTracker
import app.di.AppDependencies
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.editpicture.EditPictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TakePictureTest {

    @Test
    fun aPicturePickedFromTheGalleryReachesTheEditScreen() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "gallery.jpg")
        // Writes a 40×30 JPEG to the cache; its width is what later identifies the picked picture
        // as the one in flight.
        file.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        // No camera here: the screen asks for the permission and the gallery path is taken.
        val activity = Robolectric.buildActivity(TakePictureActivity::class.java).setup().get()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        activity.findViewById<View>(R.id.captureButton).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The started-activities queue still holds the gallery request, so it is cleared; the next
        // started activity read below can then only be the edit screen.
        shadowOf(activity).clearNextStartedActivities()
        // Answers the gallery request with the file's URI, as a gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        val edit = awaitValue(10000) { shadowOf(activity).nextStartedActivity }
        assertEquals(EditPictureActivity::class.java.name, edit!!.component!!.className)
        // With FLAG_ACTIVITY_FORWARD_RESULT, the edit screen's result goes to whoever started this
        // screen. That fits with this screen finishing right away.
        assertTrue(edit.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        assertTrue(activity.isFinishing)

        // The picked picture is the one in flight, and it is saved under its file name.
        val picture = AndroidApplication.get()
        // 40 is the width of the bitmap written above, so the in-flight picture was decoded from
        // that file.
        assertEquals(40, picture.modifiedBitmap.width)
        assertTrue(AppDependencies.providePictureRepository(context)
            .getImageFile(picture.modifiedPictureFileName).blockingGet()!!.isNotEmpty())
    }

    @Test
    fun theCountdownGoesOnAfterAPauseAndATapOnItCapturesAtOnce() {
        // Collects the action property of each take-picture-moment event; an empty list means no
        // such event was tracked.
        val actions = mutableListOf<Any?>()
        AnalyticsTracker.addListeners(object : AnalyticsListener {
            override fun onEvent(event: String, properties: LinkedHashMap<*, *>) {
                if (event == AnalyticsEvent.TAKE_PICTURE_MOMENT.toString()) actions += properties[AnalyticsKey.KEY_ACTION.toString()]
            }
            override fun onScreenView(screen: String) {}
        })
        val controller = Robolectric.buildActivity(TakePictureActivity::class.java).setup()
        val activity = controller.get()
        // The preview stream state is cast to MutableLiveData so the test can report streaming
        // itself, in the camera's place.
        @Suppress("UNCHECKED_CAST")
        val stream = activity.findViewById<PreviewView>(R.id.cameraPreview).previewStreamState as MutableLiveData<PreviewView.StreamState>
        stream.value = PreviewView.StreamState.STREAMING

        // Leaving the screen stops the countdown; back on it the preview streams again.
        controller.pause().resume()
        // After the resume, the stream goes idle and then streams again. The check below expects
        // no moment event to have been tracked by then.
        stream.value = PreviewView.StreamState.IDLE
        stream.value = PreviewView.StreamState.STREAMING
        assertEquals(emptyList<Any?>(), actions)

        activity.findViewById<View>(R.id.countdownView).performClick()
        assertEquals(listOf("Pressed button to immediately take picture"), actions)
    }

    @Test
    fun theFlashIconShowsTheFlashMode() {
        val activity = Robolectric.buildActivity(TakePictureActivity::class.java).setup().get()
        // Switching the lens builds the capture anew, its flash off.
        activity.findViewById<View>(R.id.switchCameraButton).performClick()
        val flash = activity.findViewById<ImageButton>(R.id.flashButton)
        // Starting from off, each click moves one step: automatic, then on, then off again. The
        // one-second idle lets the looper run between clicks.
        for (icon in listOf(R.drawable.ic_flash_automatic_white, R.drawable.ic_flash_on_white, R.drawable.ic_flash_off_white)) {
            flash.performClick()
            assertEquals(icon, shadowOf(flash.drawable).createdFromResId)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // Another lens switch turns the flash off again.
        flash.performClick()
        // The click just above left the flash on automatic, so the icon can only read off
        // afterwards if this switch resets it.
        activity.findViewById<View>(R.id.switchCameraButton).performClick()
        assertEquals(R.drawable.ic_flash_off_white, shadowOf(flash.drawable).createdFromResId)
    }
}
