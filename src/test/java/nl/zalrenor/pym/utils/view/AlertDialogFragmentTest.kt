/*
 * Shows an AlertDialogFragment in a plain activity. It checks that the title and message views
 * hold the given texts, and that a click on the dialog's OK view removes the fragment.
 */
package nl.zalrenor.pym.utils.view

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import nl.zalrenor.pym.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertDialogFragmentTest {

    @Test
    fun showsTitleAndMessageAndOkCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AlertDialogFragment.newInstance("Title", "Message").show(activity.supportFragmentManager, "alert")
        // Runs the main looper so the pending show transaction commits; only then can the fragment
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("alert") as AlertDialogFragment
        val title = fragment.requireView().findViewById<TextView>(R.id.dialogTitle)
        assertEquals("Title", title.text.toString())
        assertEquals("Message", fragment.requireView().findViewById<TextView>(R.id.dialogSubtitle).text.toString())

        (title.parent as ViewGroup).getChildAt(3).performClick()
        // The OK view is reached as the fourth child of the title's parent, so a change in the
        // layout's child order breaks this test. Idling commits the dismissal before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("alert"))
    }
}
