/*
 * Checks the news screen against the server from BackendRule. Two items added on the server are
 * listed, the first row opens its detail, and the detail's fetch appears in the server's request
 * log. until polls a condition for up to 10 s and fails through assertTrue if it never holds.
 */
package nl.zalrenor.pym.presentation.menu.news

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @get:Rule
    val backend = BackendRule("alice")
    private val server get() = backend.server

    private fun until(condition: () -> Boolean) = assertTrue(awaitTrue(10_000, condition))

    @Test
    fun newsIsListedAndOneOpens() {
        server.addNews("Older", "The first message", null)
        server.addNews("Newer", "The second message", null)
        val activity = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcv_news_items)
        // Waits for both items and a bound first row, since the click needs that row's view
        // holder.
        until { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }

        // Row 0 must be "Newer", the item added last, so the latest item is listed first.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { activity.findViewById<TextView>(R.id.tv_news_detail_text)?.text?.isNotEmpty() == true }
        assertEquals("Newer", activity.findViewById<TextView>(R.id.tv_news_detail_title).text.toString())
        assertEquals("The second message", activity.findViewById<TextView>(R.id.tv_news_detail_text).text.toString())
        // The detail is also fetched from the server, at the path for item 2.
        until { "GET /api/news/2" in server.requests() }
    }
}
