/*
 * Lists products from a view model and hands the one the user taps to the hosting activity. Items
 * from the view model's items LiveData go straight to the adapter. A tap records the selection and
 * asks to continue. The view model replies with a navigation event carrying a ProductType, which
 * is matched against the current items before the match goes to the host.
 */
package nl.zalrenor.pym.presentation.order.productselection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import nl.zalrenor.pym.databinding.ProductSelectionBinding
import app.print.ProductType
import presentation.products.ProductSelectionItem
import presentation.products.ProductSelectionViewModel
import presentation.products.ProductSelectionViewModelFactory as ProductViewModelFactory
import presentation.products.ProductsAdapter as ProductAdapter
import util.DpConverter as DisplayHelper
import nl.zalrenor.pym.presentation.base.Event
import app.spacing.SpacingDecoration as ListSpacingDecoration

class ProductSelectionFragment : Fragment() {

    private lateinit var binding: ProductSelectionBinding

    private lateinit var viewAdapter: ProductAdapter

    /**
     * Created on first access with a factory that needs the context, so it must not be read before
     * the fragment is attached.
     */
    private val viewModel by viewModels<ProductSelectionViewModel>() {
        ProductViewModelFactory(requireContext())
    }

    private fun bindProducts(products: List<ProductSelectionItem>) {
        viewAdapter.setItems(products)
    }

    private fun handleProductResult(event: Event<ProductType?>?) {
        // A null event, content already taken, a null item list or a type with no matching item
        // all end without calling the host; otherwise the first item with that productType is
        // forwarded.
        event?.getContentIfNotHandled()?.also { type ->
            viewModel.items.value?.find { it.productType == type }?.let { onFragmentInteractionListener.onProductSelected(it) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.items.observe(viewLifecycleOwner) {
            bindProducts(it)
        }
        viewModel.navigation.observe(viewLifecycleOwner) {
            handleProductResult(it)
        }
    }

    private lateinit var onFragmentInteractionListener: OnProductSelectedListener

    interface OnProductSelectedListener {
        fun onProductSelected(item: ProductSelectionItem)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Failing here during attach ensures the lateinit listener is set before any navigation
        // event can use it.
        if (context !is OnProductSelectedListener) throw RuntimeException("Context must implement OnFragmentInteractionListener")

        onFragmentInteractionListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so it exists before onCreateView attaches it to the list; the
        // selection is recorded before continue is requested.
        viewAdapter = ProductAdapter({
            viewModel.onItemSelected(it)
            viewModel.onContinueClicked()
        }) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProductSelectionBinding.inflate(layoutInflater, container, false)
        binding.apply {
            // Lets LiveData used in the layout's binding expressions update with the view
            // lifecycle.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ProductSelectionFragment.viewModel

            productList.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = viewAdapter

                addItemDecoration(ListSpacingDecoration(DisplayHelper.dpToPx(16)))
            }
        }
        return binding.root
    }
}
