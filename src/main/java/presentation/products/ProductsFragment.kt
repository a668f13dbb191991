/*
 * Screen where the user picks a print product from a list supplied by ProductSelectionViewModel
 * and reports the result to its host activity through OnProductInteractionListener. List rows and
 * the FAQ row come from ProductsAdapter. A product click goes to the view model, and its
 * navigation event is passed on as onProductSelected. The bottom button either continues through
 * the view model or, when the fragment was created with isYearly, asks the presenter to pick a
 * start date. That date comes back through showDatePicker, onDateSet and showStartDate. The
 * presenter can also deliver chosen pictures through showProducts.
 */
package presentation.products

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.AppDependencies
import app.di.StringResIds
import app.di.ViewIds
import app.print.ProductType
import app.spacing.SpacingDecoration
import app.ui.auth.ContentListBinding
import util.DpConverter
import presentation.base.BaseFragment
import presentation.base.Event
import resources.ContextResourceProvider
import java.util.Calendar
import java.util.Date

class ProductsFragment : BaseFragment<ProductsView, ProductsPresenter>(),
	ProductsView,
	View.OnClickListener,
	DatePickerDialog.OnDateSetListener {

	private lateinit var binding: ContentListBinding
	private lateinit var viewAdapter: ProductsAdapter
	private lateinit var onFragmentInteractionListener: OnProductInteractionListener


	/**
	 * Built lazily through the factory on first use, which happens in onCreateView after the
	 * fragment is attached, so requireContext succeeds.
	 */
	private val viewModel: ProductSelectionViewModel by viewModels { createViewModelFactory() }

	private var isYearly = false

	interface OnProductInteractionListener {
		fun onProductSelected(productType: ProductType)
		fun onStartDateSelected(startDate: Date)
		fun onPicturesChosen(mePictures: List<Picture>)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewAdapter = ProductsAdapter(
			onProductClick = {onProductClicked(it)},
			onFAQClick = {openHelpPage()}
		)
		// A fragment made without newInstance has no arguments and falls back to the non-yearly
		// flow.
		isYearly = arguments?.getBoolean(EXTRA_IS_YEARLY) ?: false
	}

	private fun createViewModelFactory(): ViewModelProvider.Factory {
		return ProductSelectionViewModelFactory(requireContext())
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

		binding = ContentListBinding.inflate(layoutInflater, container, false)

		// Lets data binding observe LiveData in the view model for as long as this view lives.
		binding.lifecycleOwner = viewLifecycleOwner
		binding.setViewModel(viewModel)

		val list = binding.list
		list.layoutManager = LinearLayoutManager(requireContext())
		list.adapter = viewAdapter
		list.addItemDecoration(SpacingDecoration(DpConverter.dpToPx(16)))

		binding.retryButton.setText(if(isYearly) StringResIds.yearlyButtonText else StringResIds.continueButtonText)
		binding.retryButton.setOnClickListener(this)

		return binding.root
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Observing with viewLifecycleOwner drops the observers when the view is destroyed, so a
		// rebuilt view does not stack duplicate ones.
		viewModel.items.observe(viewLifecycleOwner) { submitProducts(it) }
		viewModel.navigation.observe(viewLifecycleOwner) { notifyProductSelected(it) }
	}

	private fun submitProducts(items: List<ProductSelectionItem>) {
		viewAdapter.setItems(items)
	}

	private fun notifyProductSelected(product: Event<Any>?) {
		if (product != null) {
			// If the event yields null, no selection is forwarded to the host.
			val productType = product.getContentIfNotHandled() as ProductType?
			if (productType != null) {
				onFragmentInteractionListener.onProductSelected(productType)
			}
		}
	}

	private fun onProductClicked(item: ProductSelectionItem) {
		viewModel.onItemSelected(item)
	}

	private fun openHelpPage() {
		val intent = Intent(
			Intent.ACTION_VIEW,
			Uri.parse("https://support.example/en/articles/print-products")
		)

		// Starts the browser only when some activity can handle the link; otherwise the tap does
		// nothing.
		if (intent.resolveActivity(requireActivity().packageManager) != null) {
			startActivity(intent)
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// The host activity must implement the listener; any other host fails here at attach time.
		if (context is OnProductInteractionListener) {
			onFragmentInteractionListener = context
		} else {
			throw RuntimeException("Context must implement OnFragmentInteractionListener")
		}
	}

	override fun onClick(view: View?) {
		if (view?.id == ViewIds.retryButton) {
			if(isYearly) {
				(getPresenter() as ProductsPresenter?)?.selectStartDate()
			} else {
				viewModel.onContinueClicked()
			}
		}
	}

	override fun createPresenter(): ProductsPresenter {
		val schedulerProvider = AppDependencies.provideLogger()

		val useCase = AppDependencies.provideGetMePicturesDuringAYearInteractor(requireContext())
		val getOldestPictureUseCase = AppDependencies.provideGetOldestPictureInteractor(requireContext())

		val resourceProvider = ContextResourceProvider(requireContext())

		return MePicturesPresenter(schedulerProvider, useCase, getOldestPictureUseCase, resourceProvider)
	}

	override fun showDatePicker(calendar: Calendar, minimalConstraintCalendar: Calendar) {

		// Opens on January 1 of the calendar's year, since DatePickerDialog months start at 0. The
		// picker is then bounded between the minimal constraint and the given calendar.
		val datePicker = DatePickerDialog(
			requireActivity(),
			this,
			calendar.get(Calendar.YEAR), 0, 1
		)

		datePicker.datePicker.maxDate = calendar.timeInMillis
		datePicker.datePicker.minDate = minimalConstraintCalendar.timeInMillis

		datePicker.show()
	}

	override fun showProducts(mePictures: List<Picture>) {
		onFragmentInteractionListener.onPicturesChosen(mePictures)
		// The host gets the pictures before the view model's continue step runs.
		viewModel.onContinueClicked()
	}

	override fun showStartDate(startDate: Date) {
		onFragmentInteractionListener.onStartDateSelected(startDate)
	}

	override fun showError() {
		Toast.makeText(requireContext(), StringResIds.errorMessage, Toast.LENGTH_LONG).show()
	}

	/**
	 * month is zero-based as DatePicker reports it and is passed to the presenter unchanged.
	 */
	override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
		(getPresenter() as ProductsPresenter?)?.onDateSelected(year, month, day)

	}

	companion object {

		const val EXTRA_IS_YEARLY = "extra_is_yearly"
		/**
		 * Stores the flag in the arguments so it survives the system recreating the fragment.
		 */
		fun newInstance(isYearly: Boolean) : Fragment {
			val fragment = ProductsFragment()
			val args = Bundle()
			args.putBoolean(EXTRA_IS_YEARLY, isYearly)
			fragment.arguments = args
			return fragment
		}

	}

}
