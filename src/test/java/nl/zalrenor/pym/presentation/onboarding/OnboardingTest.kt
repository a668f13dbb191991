/*
 * Walks OnboardingActivity from the take-picture icon through its info dialog, the camera
 * permission and the camera result to the button that opens MainActivity. Robolectric shows no
 * permission prompt and runs no camera, so the test grants CAMERA and calls
 * onRequestPermissionsResult itself, then answers the camera Intent with a result. idle runs
 * posted main-looper work after each click.
 */
package nl.zalrenor.pym.presentation.onboarding

import nl.zalrenor.pym.awaitValue
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.main.MainActivity
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Any> waitFor(what: () -> T?): T = awaitValue(value = what) ?: throw AssertionError("timed out")

    @Test
    fun firstPictureThenDoneOpensMain() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.icon_ftu_onboarding_take_picture).performClick()
        idle()
        // The info dialog is a DialogFragment under the tag "dialog"; the cast fails if another
        // fragment holds that tag.
        val info = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        info.requireView().findViewById<View>(R.id.ftu_take_picture_open_camera).performClick()
        idle()

        // The camera permission is asked, then granted.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Granting in the shadow application first makes later permission checks pass, matching
        // the GRANTED result handed over next.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // The camera starts only after the grant, as a start for result.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TakePictureActivity::class.java.name, camera.intent.component!!.className)
        // RESULT_OK with extra_onboarding_is_success set to true reveals onboarding_content.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("extra_onboarding_is_success", true))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.onboarding_content).visibility)

        activity.findViewById<View>(R.id.onboarding_button).performClick()
        // The filter skips any Intent for the camera's component, so only the Intent from
        // onboarding_button counts.
        val main = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.component != camera.intent.component } }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Onboarding finishes once MainActivity is opened.
        assertTrue(activity.isFinishing)
    }
}
