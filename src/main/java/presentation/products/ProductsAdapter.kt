/*
 * Adapter that shows the product list followed by one fixed FAQ row. Rows before items.size are
 * products bound through ProductItemBinding, and the single row after them is the FAQ link.
 * Clicking a product's row or its select button both call onProductClick with that item, while the
 * FAQ link calls onFAQClick.
 */
package presentation.products

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.auth.FaqItemBinding
import app.ui.auth.ProductItemBinding

internal class ProductsAdapter(

  private val onProductClick: (ProductSelectionItem) -> Unit,

  private val onFAQClick: () -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val FAQ_VIEW_TYPE = 0
    private const val PRODUCT_VIEW_TYPE = 1
  }

  private var items: List<ProductSelectionItem> = emptyList()

  fun setItems(value: List<ProductSelectionItem>) {
    items = value
    // Replaces the whole list and redraws every row; there is no diffing, so changes are not
    // animated per position.
    notifyDataSetChanged()
  }

  override fun getItemViewType(position: Int): Int {
    // With 3 items, positions 0 to 2 are products and position 3 is the FAQ; an empty list yields
    // only the FAQ row.
    if (position < items.size) {
      return PRODUCT_VIEW_TYPE
    } else {
      return FAQ_VIEW_TYPE
    }
  }

  // One extra row at the end for the FAQ link
  override fun getItemCount(): Int = items.size + 1

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is FaqViewHolder) {
      val content = SpannableString(holder.binding.faqLink.text)
      // Underlines the link's current text on each bind, and the listener is set again because
      // holders are reused.
      content.setSpan(UnderlineSpan(), 0, content.length, 0)
      holder.binding.faqLink.text = content
      holder.binding.faqLink.setOnClickListener { faqClicked(it) }
    } else if (holder is ProductViewHolder) {
      // Product holders only exist for positions below items.size, so this index stays in range.
      val item = items[position]
      holder.binding.setItem(item)
      holder.binding.selectButton.setOnClickListener { productButtonClicked(item, it) }
      holder.binding.root.setOnClickListener { productRowClicked(item, it) }
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

    if (viewType == FAQ_VIEW_TYPE) {
      val binding = FaqItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return FaqViewHolder(binding)
    } else {
      val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return ProductViewHolder(binding)
    }
  }

  private fun productButtonClicked(item: ProductSelectionItem, view: View) {
    onProductClick(item)
  }

  private fun productRowClicked(item: ProductSelectionItem, view: View) {
    onProductClick(item)
  }

  private fun faqClicked(view: View) {
    onFAQClick()
  }

  class ProductViewHolder(val binding: ProductItemBinding) : RecyclerView.ViewHolder(binding.root)
  class FaqViewHolder(val binding: FaqItemBinding) : RecyclerView.ViewHolder(binding.root)
}
