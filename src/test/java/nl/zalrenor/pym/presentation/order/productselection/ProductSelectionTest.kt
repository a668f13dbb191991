/*
 * Checks the product-selection step of the order flow. A host activity implements the fragment's
 * listener and records what it reports. The fragment is added to that host, and the test waits for
 * the product list to fill from the backend. It then lays the list out, taps the row at position 1
 * and expects the host to have received a square photobook.
 */
package nl.zalrenor.pym.presentation.order.productselection

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.print.ProductType
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.products.ProductSelectionItem

/** The order flow's activity as this step expects it: it keeps the product chosen. */
class ProductSelectionHost : AppCompatActivity(), ProductSelectionFragment.OnProductSelectedListener {
    /**
     * Stays null until onProductSelected runs; the assertion reads productType through a safe
     * call, so a missing callback fails as a mismatch with null.
     */
    var chosen: ProductSelectionItem? = null

    override fun onProductSelected(item: ProductSelectionItem) {
        chosen = item
    }
}

@RunWith(RobolectricTestRunner::class)
class ProductSelectionTest {

    @get:Rule
    val backend = BackendRule("pia")

    @Test
    fun aTappedProductIsHandedToTheOrder() {
        val activity = Robolectric.buildActivity(ProductSelectionHost::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ProductSelectionFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.productList)
        // Waits for at least three rows, so that position 1 exists before it is tapped.
        awaitTrue(10_000) { list.adapter!!.itemCount >= 3 }
        // A RecyclerView that has never been measured and laid out has no attached view holders,
        // so the lookup below would find none without this pass.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ProductType.PhotobookSquare, activity.chosen?.productType)
    }
}
