/*
 * Opens three menu screens under Robolectric (terms, how it works and support) and checks that
 * each loads its string resource into its WebView through loadDataWithBaseURL and shows its title.
 * Terms also finishes on the home item, and support's send item starts a chooser around a mail
 * Intent.
 */
package nl.zalrenor.pym.presentation.menu

import nl.zalrenor.pym.awaitValue
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.menu.how_it_works.HowItWorksActivity
import nl.zalrenor.pym.presentation.menu.support.SupportActivity
import nl.zalrenor.pym.presentation.menu.terms_and_conditions.TermsAndConditionsActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {

    @Test
    fun termsShowTheirPageAndUpGoesBack() {
        val activity = Robolectric.buildActivity(TermsAndConditionsActivity::class.java).setup().get()
        val page = shadowOf(activity.findViewById<WebView>(R.id.terms_web_view)).lastLoadDataWithBaseURL
        assertEquals(activity.getString(R.string.terms_content), page.data)
        // The asset folder is the base URL, so relative references in the page resolve against the
        // app's assets.
        assertEquals("file:///android_asset/", page.baseUrl)
        assertEquals(activity.getString(R.string.terms_title), activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())

        // android.R.id.home is the toolbar's up item; handling it finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun howItWorksShowsItsPage() {
        val activity = Robolectric.buildActivity(HowItWorksActivity::class.java).setup().get()
        val page = shadowOf(activity.findViewById<WebView>(R.id.usp_web_view)).lastLoadDataWithBaseURL
        assertEquals(activity.getString(R.string.how_it_works_content), page.data)
        assertEquals(activity.getString(R.string.how_it_works_title), activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
    }

    @Test
    fun supportShowsItsPageAndSendOpensAMailChooser() {
        val activity = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        val page = shadowOf(activity.findViewById<WebView>(R.id.support_web_view)).lastLoadDataWithBaseURL
        assertEquals(activity.getString(R.string.support_content), page.data)

        shadowOf(activity).clickMenuItem(R.id.action_send)
        // Polls for up to 5000 ms; started is null on timeout, and the !! then fails the test.
        val started = awaitValue(5000) { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        // The mail Intent sits in the chooser's EXTRA_INTENT.
        val mail = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // ACTION_SENDTO with a bare "mailto:" leaves the choice to mail apps; the address travels
        // in EXTRA_EMAIL.
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf(activity.getString(R.string.support_mail_address)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The body carries an "Android: " line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Android: "))
    }
}
